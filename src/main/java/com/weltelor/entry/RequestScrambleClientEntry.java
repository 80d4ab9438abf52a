/*
 * Wraps the grab-order student response: an int code, a message and a list of ScrambleClientEntry
 * requests as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 抢单学员网络请求
 */
public class RequestScrambleClientEntry {

	private int code;
	private String message;
	private List<ScrambleClientEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<ScrambleClientEntry> getData() {
		return data;
	}
}
