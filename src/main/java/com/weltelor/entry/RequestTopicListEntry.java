/*
 * Wraps the topic list response: an int code, a message and a list of TopicListEntry topics as
 * data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 话题列表网络请求
 */
public class RequestTopicListEntry {

	private int code;
	private String message;
	private List<TopicListEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<TopicListEntry> getData() {
		return data;
	}
}
