/*
 * Wraps the area response: an int code, a message and a list of ShDataEntry areas as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 区域网络请求
 */
public class RequestShDataEntry {

	private int code;
	private String message;
	private List<ShDataEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<ShDataEntry> getData() {
		return data;
	}
}
