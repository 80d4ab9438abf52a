/*
 * Wraps the course info response: an int code, a message and a list of CourseParticularsEntry
 * items as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 课程信息网络请求
 */
public class RequestCourseParticularsEntry {

	private int code;
	private String message;
	private List<CourseParticularsEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CourseParticularsEntry> getData() {
		return data;
	}
}
