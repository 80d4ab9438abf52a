/*
 * Wraps the coach certification response: an int code, a message and one CoachProveDataEntry
 * object as data.
 */
package com.weltelor.entry;

/**
 * 教练认证信息网络请求
 */
public class RequestCoachProveEntry {

	private int code;
	private String message;
	private CoachProveDataEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public CoachProveDataEntry getData() {
		return data;
	}
}
