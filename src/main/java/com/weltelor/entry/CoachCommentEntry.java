/*
 * A coach comment: the commenter as a User object, a score string and the content text. It has
 * getters only.
 */
package com.weltelor.entry;

/**
 * 教练的评论
 */
public class CoachCommentEntry {

	private User get_member_info;
	private String score;
	private String content;

	public User getGet_member_info() {
		return get_member_info;
	}
	public String getScore() {
		return score;
	}
	public String getContent() {
		return content;
	}
}
