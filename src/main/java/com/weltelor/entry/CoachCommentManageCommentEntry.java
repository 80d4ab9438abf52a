/*
 * A comment in comment management: int id, avatar, username, content, score string, and a list of
 * the coach's replies.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 评论管理里的一条评论
 */
public class CoachCommentManageCommentEntry {

	private int comment_id;
	private String avatar_url;
	private String username;
	private String content;
	private String score;
	/**
	 * Null until assigned; each element carries a coach name and reply text.
	 */
	private List<CoachCommentManageReplayEntry> replay;

	public int getComment_id() {
		return comment_id;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public String getUsername() {
		return username;
	}
	public String getContent() {
		return content;
	}
	public String getScore() {
		return score;
	}
	public List<CoachCommentManageReplayEntry> getReplay() {
		return replay;
	}
}
