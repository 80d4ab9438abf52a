/*
 * Wraps the registration venue-choice response: an int code, a message and a list of
 * CousesVenueEntry venues.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 注册选择场馆网络请求
 */
public class RequestRegisterVenueEntry {

	private int code;
	private String message;
	private List<CousesVenueEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CousesVenueEntry> getData() {
		return data;
	}
}
