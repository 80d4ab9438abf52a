/*
 * Wraps the circle detail response: an int code, a message and a single CircleDetailsEntry as
 * data.
 */
package com.weltelor.entry;

/**
 * 圈子详情网络请求
 */
public class RequestCircleDetailsEntry {

	private int code;
	private String message;
	private CircleDetailsEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public CircleDetailsEntry getData() {
		return data;
	}
}
