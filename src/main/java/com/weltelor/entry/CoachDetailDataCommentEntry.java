/*
 * A comment shown on coach details: username, content, score and avatar as strings, plus the coach
 * replies list, which is null until assigned.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 教练详情里的评论
 */
public class CoachDetailDataCommentEntry {

	private String username;
	private String content;
	private String score;
	private String avatar_url;
	private List<CoachCommentManageReplayEntry> replay;

	public String getUsername() {
		return username;
	}
	public String getContent() {
		return content;
	}
	public String getScore() {
		return score;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public List<CoachCommentManageReplayEntry> getReplay() {
		return replay;
	}
}
