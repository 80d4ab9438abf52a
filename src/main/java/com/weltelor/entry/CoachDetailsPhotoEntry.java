/*
 * Holds one coach photo address, named url rather than img_url.
 */
package com.weltelor.entry;

/**
 * 教练信息的照片
 */
public class CoachDetailsPhotoEntry {

	private String url;

	public String getUrl() {
		return url;
	}
}
