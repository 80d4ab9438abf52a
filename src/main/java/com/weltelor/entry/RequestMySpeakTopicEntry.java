/*
 * Wraps the joined-topics response: an int code, a message and a list of MySpeaktopicEntry topics
 * as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 我参与的话题网络请求
 */
public class RequestMySpeakTopicEntry {

	private int code;
	private String message;
	private List<MySpeaktopicEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<MySpeaktopicEntry> getData() {
		return data;
	}
}
