/*
 * Wraps the personal center response: an int code, a message and one UserPersonalEntry as data.
 */
package com.weltelor.entry;

/**
 * 个人中心网络请求
 */
public class RequestUserPersonalEntry {

	private int code;
	private String message;
	private UserPersonalEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public UserPersonalEntry getData() {
		return data;
	}
}
