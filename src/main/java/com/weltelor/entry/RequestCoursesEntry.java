/*
 * Wraps a coach's courses response: an int code, a message and a list of Course objects as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 教练的课程网络请求
 */
public class RequestCoursesEntry {

	private int code;
	private String message;
	private List<Course> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<Course> getData() {
		return data;
	}
}
