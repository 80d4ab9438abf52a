/*
 * Wraps the course time response: an int code, a message and a list of CourseTimeEntry items as
 * data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 课程时间网络请求
 */
public class RequestCourseTimeEntry {

	private int code;
	private String message;
	private List<CourseTimeEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CourseTimeEntry> getData() {
		return data;
	}
}
