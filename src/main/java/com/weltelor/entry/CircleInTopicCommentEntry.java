/*
 * One comment on a topic: author, avatar, time, text and flag, with nested lists of its images and
 * replies. Both lists stay null until assigned.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 话题的评论
 */
public class CircleInTopicCommentEntry {

	private String id;
	private String avatar_url;
	private String username;
	private String created_at;
	private String comment_content;
	private String flag;
	private List<CircleInTopicCommentImageEntry> item_comment_img;
	/**
	 * Elements are CircleInTopicCommentReplyEntry objects, each with an int id.
	 */
	private List<CircleInTopicCommentReplyEntry> reply;

	public String getId() {
		return id;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public String getUsername() {
		return username;
	}
	public String getCreated_at() {
		return created_at;
	}
	public String getComment_content() {
		return comment_content;
	}
	public String getFlag() {
		return flag;
	}
	public List<CircleInTopicCommentImageEntry> getItem_comment_img() {
		return item_comment_img;
	}
	public List<CircleInTopicCommentReplyEntry> getReply() {
		return reply;
	}
}
