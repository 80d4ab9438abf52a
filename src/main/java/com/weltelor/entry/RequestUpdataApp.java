/*
 * Wraps the version update response: an int code, a message and one UpdataCodeEntry as data.
 */
package com.weltelor.entry;

/**
 * 版本更新网络请求
 */
public class RequestUpdataApp {

	private int code;
	private String message;
	private UpdataCodeEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public UpdataCodeEntry getData() {
		return data;
	}
}
