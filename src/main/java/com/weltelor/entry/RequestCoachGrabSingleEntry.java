/*
 * Wraps the grab-order list response: an int code, a message and a list of
 * CoachOrderGrabSingleEntry orders as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 抢单列表网络请求
 */
public class RequestCoachGrabSingleEntry {

	private int code;
	private String message;
	private List<CoachOrderGrabSingleEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CoachOrderGrabSingleEntry> getData() {
		return data;
	}
}
