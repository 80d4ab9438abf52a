/*
 * A comment shown on course details; its score is member_score, unlike the score field in the
 * other comment types. It also carries a coach replies list that is null until assigned.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 课程详情里的评论
 */
public class CourseDetailCommentEntry {

	private String username;
	private String content;
	private String member_score;
	private String avatar_url;
	private List<CoachCommentManageReplayEntry> replay;

	public String getUsername() {
		return username;
	}
	public String getContent() {
		return content;
	}
	public String getMember_score() {
		return member_score;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public List<CoachCommentManageReplayEntry> getReplay() {
		return replay;
	}
}
