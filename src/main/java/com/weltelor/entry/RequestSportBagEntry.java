/*
 * Wraps the sport bag response: an int code, a message and a list of RequestSportBagDataEntry
 * courses as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 运动包网络请求
 */
public class RequestSportBagEntry {

	private int code;
	private String message;
	private List<RequestSportBagDataEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<RequestSportBagDataEntry> getData() {
		return data;
	}
}
