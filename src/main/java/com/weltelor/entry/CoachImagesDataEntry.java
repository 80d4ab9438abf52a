/*
 * Holds one image address from a coach's profile data.
 */
package com.weltelor.entry;

/**
 * 教练资料的图片
 */
public class CoachImagesDataEntry {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
