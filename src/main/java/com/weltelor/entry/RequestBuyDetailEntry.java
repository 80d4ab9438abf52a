/*
 * Wraps the purchase detail response: an int code, a message and one RequestBuyDetailData object
 * as data.
 */
package com.weltelor.entry;

/**
 * 购买详情网络请求
 */
public class RequestBuyDetailEntry {

	private int code;
	private String message;
	private RequestBuyDetailData data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public RequestBuyDetailData getData() {
		return data;
	}
}
