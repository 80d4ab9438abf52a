/*
 * Holds one received comment message: content, score and update time as strings, plus a nested
 * MessageCollectInfoEntry that carries the commented course's name.
 */
package com.weltelor.entry;

/**
 * 收到的评论消息
 */
public class MessageCollectEntry {

	private String content;
	private String score;
	private String updated_at;
	private MessageCollectInfoEntry get_courses_info;

	public String getContent() {
		return content;
	}
	public String getScore() {
		return score;
	}
	public String getUpdated_at() {
		return updated_at;
	}
	public MessageCollectInfoEntry getGet_courses_info() {
		return get_courses_info;
	}
}
