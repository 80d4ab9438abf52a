/*
 * Wraps the my-circles response: an int code, a message and a list of MyCreateCircleEntry circles
 * as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 我的圈子网络请求
 */
public class RequestMyCreateCircleEntry {

	private int code;
	private String message;
	private List<MyCreateCircleEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<MyCreateCircleEntry> getData() {
		return data;
	}
}
