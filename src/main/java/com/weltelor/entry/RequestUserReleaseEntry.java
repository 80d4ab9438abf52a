/*
 * Wraps the my-released trial class response: an int code, a message and a list of
 * UserReleaseDataEntry items.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 我发布的体验课网络请求
 */
public class RequestUserReleaseEntry {

	private int code;
	private String message;
	private List<UserReleaseDataEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<UserReleaseDataEntry> getData() {
		return data;
	}
}
