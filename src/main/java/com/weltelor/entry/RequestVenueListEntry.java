/*
 * Wraps the venue name list response: an int code, a message and a list of VenueListEntry items as
 * data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 场馆名称列表网络请求
 */
public class RequestVenueListEntry {

	private int code;
	private String message;
	private List<VenueListEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<VenueListEntry> getData() {
		return data;
	}
}
