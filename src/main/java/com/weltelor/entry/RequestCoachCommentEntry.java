/*
 * Wraps the coach comment response: an int code, a message and a list of CoachCommentEntry items
 * as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 教练评论网络请求
 */
public class RequestCoachCommentEntry {

	private int code;
	private String message;
	private List<CoachCommentEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CoachCommentEntry> getData() {
		return data;
	}
}
