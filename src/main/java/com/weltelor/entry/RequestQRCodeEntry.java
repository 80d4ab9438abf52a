/*
 * Wraps the order QR code response: an int code, a message and one RequestQRCodeDataEntry object
 * as data.
 */
package com.weltelor.entry;

/**
 * 订单二维码网络请求
 */
public class RequestQRCodeEntry {

	private int code;
	private String message;
	private RequestQRCodeDataEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public RequestQRCodeDataEntry getData() {
		return data;
	}
}
