/*
 * Holds one image address for the course detail screen.
 */
package com.weltelor.entry;

/**
 * 课程详情的图片
 */
public class CourseDetailImgsEntry {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
