/*
 * Wraps the coach info response: an int code, a message and one CoachDetailsEntry as data.
 */
package com.weltelor.entry;

/**
 * 教练信息网络请求
 */
public class RequestCoachDetailsEntry {

	private int code;
	private String message;
	private CoachDetailsEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public CoachDetailsEntry getData() {
		return data;
	}
}
