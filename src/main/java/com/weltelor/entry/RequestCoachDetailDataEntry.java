/*
 * Wraps the coach profile response: an int code, a message and one CoachDataEntry as data.
 */
package com.weltelor.entry;

/**
 * 教练资料网络请求
 */
public class RequestCoachDetailDataEntry {

	private int code;
	private String message;
	private CoachDataEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public CoachDataEntry getData() {
		return data;
	}
}
