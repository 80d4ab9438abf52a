/*
 * Wraps the course comment response: an int code, a message and a list of CourseCommentEntry items
 * as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 课程评论网络请求
 */
public class RequestCourseCommentEntry {

	private int code;
	private String message;
	private List<CourseCommentEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CourseCommentEntry> getData() {
		return data;
	}
}
