/*
 * Wraps the home hot coach response: an int code, a message and a list of HomeDataCoachEntry
 * items.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 首页热门教练网络请求
 */
public class RequestHomeCoachEntry {

	private int code;
	private String message;
	private List<HomeDataCoachEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<HomeDataCoachEntry> getData() {
		return data;
	}
}
