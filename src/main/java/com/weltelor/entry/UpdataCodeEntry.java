/*
 * Holds app update info: version and upgrade as ints, plus the APK download URL and the update
 * description text.
 */
package com.weltelor.entry;

/**
 * 版本更新信息
 */
public class UpdataCodeEntry {

	private int version;
	private int upgrade;
	private String apk_url;
	private String up_detail;

	public int getVersion() {
		return version;
	}
	public int getUpgrade() {
		return upgrade;
	}
	public String getApk_url() {
		return apk_url;
	}
	public String getUp_detail() {
		return up_detail;
	}
}
