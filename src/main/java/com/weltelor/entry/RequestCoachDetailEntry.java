/*
 * Wraps the coach detail response: an int code, a message and one CoachDetailDataEntry object as
 * data.
 */
package com.weltelor.entry;

/**
 * 教练详情网络请求
 */
public class RequestCoachDetailEntry {

	private int code;
	private String message;
	private CoachDetailDataEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public CoachDetailDataEntry getData() {
		return data;
	}
}
