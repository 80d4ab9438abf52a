/*
 * Wraps the my-released-courses response: an int code, a message and a list of MyReleaseDataEntry
 * courses.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 我发布的课程网络请求
 */
public class RequestMyReleaseEntry {

	private int code;
	private String message;
	private List<MyReleaseDataEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<MyReleaseDataEntry> getData() {
		return data;
	}
}
