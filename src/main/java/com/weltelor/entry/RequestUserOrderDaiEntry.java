/*
 * Wraps the my-orders response: an int code, a message and a list of UserOrderDaiCourseEntry items
 * as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 我的订单网络请求
 */
public class RequestUserOrderDaiEntry {

	private int code;
	private String message;
	private List<UserOrderDaiCourseEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<UserOrderDaiCourseEntry> getData() {
		return data;
	}
}
