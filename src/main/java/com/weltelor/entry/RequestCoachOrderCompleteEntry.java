/*
 * Wraps the completed-order response: an int code, a message and a list of CoachOrderCompleteEntry
 * orders as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 已完成订单网络请求
 */
public class RequestCoachOrderCompleteEntry {

	private int code;
	private String message;
	private List<CoachOrderCompleteEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CoachOrderCompleteEntry> getData() {
		return data;
	}
}
