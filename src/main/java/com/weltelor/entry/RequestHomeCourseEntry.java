/*
 * Wraps the home hot course response: an int code, a message and a list of HomeDataCourseEntry
 * items.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 首页热门课程网络请求
 */
public class RequestHomeCourseEntry {

	private int code;
	private String message;
	private List<HomeDataCourseEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<HomeDataCourseEntry> getData() {
		return data;
	}
}
