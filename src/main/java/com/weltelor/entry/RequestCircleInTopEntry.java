/*
 * Wraps the topic detail response: an int code, a message and one CircleInTopEntry as data.
 */
package com.weltelor.entry;

/**
 * 话题详情网络请求
 */
public class RequestCircleInTopEntry {

	private int code;
	private String message;
	private CircleInTopEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public CircleInTopEntry getData() {
		return data;
	}
}
