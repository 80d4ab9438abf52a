/*
 * Wraps the home hot venue response: an int code, a message and a list of HomeHotVenueEntry items.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 首页热门场馆网络请求
 */
public class RequestHomeHotVenueEntry {

	private int code;
	private String message;
	private List<HomeHotVenueEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<HomeHotVenueEntry> getData() {
		return data;
	}
}
