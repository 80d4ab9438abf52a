/*
 * A coach's reply to a comment: the coach's name and the reply text.
 */
package com.weltelor.entry;

/**
 * 教练对评论的回复
 */
public class CoachCommentManageReplayEntry {

	private String coaches_name;
	private String content;

	public String getCoaches_name() {
		return coaches_name;
	}
	public String getContent() {
		return content;
	}
}
