/*
 * Pairs a type string with a proof image address; this class does not check the type value.
 */
package com.weltelor.entry;

/**
 * 认证图片 (type 为 "0" 或 "1")
 */
public class CoachProveImageEntry {

	private String type;
	private String prove_url;

	public String getType() {
		return type;
	}
	public String getProve_url() {
		return prove_url;
	}
}
