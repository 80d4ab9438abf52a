/*
 * Wraps the coach list response: an int code, a message and a list of CoachListEntry items as
 * data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 教练列表网络请求
 */
public class RequestCoachListEntry {

	private int code;
	private String message;
	private List<CoachListEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CoachListEntry> getData() {
		return data;
	}
}
