/*
 * Wraps the circle member response: an int code, a message and one RequestMyGroupMerberData object
 * as data.
 */
package com.weltelor.entry;

/**
 * 圈子成员网络请求
 */
public class RequestMyGroupMerber {

	private int code;
	private String message;
	private RequestMyGroupMerberData data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public RequestMyGroupMerberData getData() {
		return data;
	}
}
