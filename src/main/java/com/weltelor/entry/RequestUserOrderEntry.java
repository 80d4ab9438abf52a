/*
 * Wraps the order response: an int code, a message and a list of UserOrderEntry orders as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 订单网络请求
 */
public class RequestUserOrderEntry {

	private int code;
	private String message;
	private List<UserOrderEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<UserOrderEntry> getData() {
		return data;
	}
}
