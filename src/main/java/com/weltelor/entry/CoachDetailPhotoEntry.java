/*
 * Holds one image address for the coach detail screen.
 */
package com.weltelor.entry;

/**
 * 教练详情的图片
 */
public class CoachDetailPhotoEntry {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
