/*
 * Holds the image URL of one picture of a released course.
 */
package com.weltelor.entry;

/**
 * 发布课程的图片
 */
public class ReleaseCourseImageDataEntry {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
