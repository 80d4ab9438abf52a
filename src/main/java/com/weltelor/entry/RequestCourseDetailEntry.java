/*
 * Wraps the course detail response: an int code, a message and one RequestCourseDetailData object
 * as data.
 */
package com.weltelor.entry;

/**
 * 课程详情网络请求
 */
public class RequestCourseDetailEntry {

	private int code;
	private String message;
	private RequestCourseDetailData data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public RequestCourseDetailData getData() {
		return data;
	}
}
