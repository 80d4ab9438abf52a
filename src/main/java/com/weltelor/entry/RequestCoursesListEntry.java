/*
 * Wraps the course list response: an int code, a message and a list of CourseListEntry items as
 * data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 课程列表网络请求
 */
public class RequestCoursesListEntry {

	private int code;
	private String message;
	private List<CourseListEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CourseListEntry> getData() {
		return data;
	}
}
