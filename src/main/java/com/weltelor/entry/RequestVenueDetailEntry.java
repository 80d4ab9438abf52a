/*
 * Wraps the venue detail response: an int code, a message and one VenueDetailDataEntry object as
 * data.
 */
package com.weltelor.entry;

/**
 * 场馆详情网络请求
 */
public class RequestVenueDetailEntry {

	private int code;
	private String message;
	private VenueDetailDataEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public VenueDetailDataEntry getData() {
		return data;
	}
}
