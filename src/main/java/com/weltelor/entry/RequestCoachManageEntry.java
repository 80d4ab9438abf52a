/*
 * Wraps the coach management response: an int code, a message and one CoachManageEntry as data.
 */
package com.weltelor.entry;

/**
 * 教练管理网络请求
 */
public class RequestCoachManageEntry {

	private int code;
	private String message;
	private CoachManageEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public CoachManageEntry getData() {
		return data;
	}
}
