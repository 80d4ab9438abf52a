/*
 * Wraps the my-favourites response: an int code, a message and a list of UserCollectEntry groups
 * as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 我的收藏网络请求
 */
public class RequestUserCollectEntry {

	private int code;
	private String message;
	private List<UserCollectEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<UserCollectEntry> getData() {
		return data;
	}
}
