/*
 * Wraps the in-progress order response: an int code, a message and a list of CoachSingleInEntry
 * orders as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 进行中订单网络请求
 */
public class RequestCoachSingleInEntry {

	private int code;
	private String message;
	private List<CoachSingleInEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CoachSingleInEntry> getData() {
		return data;
	}
}
