/*
 * Wraps the my-started-topics response: an int code, a message and a list of MyCreateTopicEntry
 * topics.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 我发起的话题网络请求
 */
public class RequestMyCreateTopicEntry {

	private int code;
	private String message;
	private List<MyCreateTopicEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<MyCreateTopicEntry> getData() {
		return data;
	}
}
