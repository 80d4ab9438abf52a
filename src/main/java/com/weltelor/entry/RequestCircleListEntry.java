/*
 * Wraps the circle list response: an int code, a message and a list of CircleListEntry items as
 * data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 圈子列表网络请求
 */
public class RequestCircleListEntry {

	private int code;
	private String message;
	private List<CircleListEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CircleListEntry> getData() {
		return data;
	}
}
