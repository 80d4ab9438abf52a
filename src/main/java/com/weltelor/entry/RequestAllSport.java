/*
 * Wraps the all-sport-types response: an int code, a message, and a list of AllSportEntry items.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 全部运动类别网络请求
 */
public class RequestAllSport {

	private int code;
	private String message;
	private List<AllSportEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<AllSportEntry> getData() {
		return data;
	}
}
