/*
 * Wraps the release-course data response: an int code, a message and one ReleaseCourseDataEntry
 * object as data.
 */
package com.weltelor.entry;

/**
 * 发布课程资料网络请求
 */
public class RequestReleaseCourseDataEntry {

	private int code;
	private String message;
	private ReleaseCourseDataEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public ReleaseCourseDataEntry getData() {
		return data;
	}
}
