/*
 * One reply to a topic comment: int id and int delete, plus username, text and time as strings.
 */
package com.weltelor.entry;

/**
 * 话题评论的回复
 */
public class CircleInTopicCommentReplyEntry {

	private int id;
	/**
	 * An int whose values this class does not interpret.
	 */
	private int delete;
	private String username;
	private String comment_content;
	private String created_at;

	public int getId() {
		return id;
	}
	public int getDelete() {
		return delete;
	}
	public String getUsername() {
		return username;
	}
	public String getComment_content() {
		return comment_content;
	}
	public String getCreated_at() {
		return created_at;
	}
}
