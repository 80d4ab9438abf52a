/*
 * Wraps the course-area response: an int code, message text and a list of AreaListEntry items.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 开课区域网络请求
 */
public class RequestAreaListEntry {

	private int code;
	private String message;
	private List<AreaListEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<AreaListEntry> getData() {
		return data;
	}
}
