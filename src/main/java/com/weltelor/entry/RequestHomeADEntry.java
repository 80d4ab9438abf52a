/*
 * Wraps the home ad response: an int code, a message and a list of HomeDataAdEntry ads as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 首页广告网络请求
 */
public class RequestHomeADEntry {

	private int code;
	private String message;
	private List<HomeDataAdEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<HomeDataAdEntry> getData() {
		return data;
	}
}
