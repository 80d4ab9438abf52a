/*
 * Wraps the project content response: an int code, a message and one CosesEntry as data.
 */
package com.weltelor.entry;

/**
 * 项目内容网络请求
 */
public class RequestCosesEntry {

	private int code;
	private String message;
	private CosesEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public CosesEntry getData() {
		return data;
	}
}
