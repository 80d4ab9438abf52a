/*
 * Holds one hot course on the home page: its course id and image URL.
 */
package com.weltelor.entry;

/**
 * 首页热门课程
 */
public class HomeDataCourseEntry {

	private String courses_id;
	private String img_url;

	public String getCourses_id() {
		return courses_id;
	}
	public String getImg_url() {
		return img_url;
	}
}
