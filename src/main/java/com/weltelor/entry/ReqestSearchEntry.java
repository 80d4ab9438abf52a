/*
 * Holds a search request's result code and message, with no data payload.
 */
package com.weltelor.entry;

/**
 * 搜索请求结果
 */
public class ReqestSearchEntry {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}
