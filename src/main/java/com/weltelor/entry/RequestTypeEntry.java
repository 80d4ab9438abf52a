/*
 * Wraps the sport type response: an int code, a message and a list of CoachType items as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 运动类别网络请求
 */
public class RequestTypeEntry {

	private int code;
	private String message;
	private List<CoachType> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CoachType> getData() {
		return data;
	}
}
