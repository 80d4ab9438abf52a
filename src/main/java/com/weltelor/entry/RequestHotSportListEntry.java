/*
 * Wraps the hot circles and topics response: an int code, a message and one HotSportListEntry as
 * data.
 */
package com.weltelor.entry;

/**
 * 热门圈子和话题网络请求
 */
public class RequestHotSportListEntry {

	private int code;
	private String message;
	private HotSportListEntry data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public HotSportListEntry getData() {
		return data;
	}
}
