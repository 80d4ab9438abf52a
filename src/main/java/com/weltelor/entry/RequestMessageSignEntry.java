/*
 * Wraps the sign-in message response: an int code, a message and a list of MessageSignEntry items.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 签到消息网络请求
 */
public class RequestMessageSignEntry {

	private int code;
	private String message;
	private List<MessageSignEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<MessageSignEntry> getData() {
		return data;
	}
}
