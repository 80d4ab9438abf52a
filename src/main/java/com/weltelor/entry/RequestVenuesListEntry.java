/*
 * Wraps the venue list response: an int code, a message and a list of RequestVenueListDataEntry
 * venues, each carrying counts and a distance.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 场馆列表网络请求
 */
public class RequestVenuesListEntry {

	private int code;
	private String message;
	private List<RequestVenueListDataEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<RequestVenueListDataEntry> getData() {
		return data;
	}
}
