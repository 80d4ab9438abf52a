/*
 * Wraps the comment message response: an int code, a message and a list of MessageCollectEntry
 * items as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 评论消息网络请求
 */
public class RequestMessageCollectEntry {

	private int code;
	private String message;
	private List<MessageCollectEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<MessageCollectEntry> getData() {
		return data;
	}
}
