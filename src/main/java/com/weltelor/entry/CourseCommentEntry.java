/*
 * A course comment: username, content, score and avatar, all strings with getters only.
 */
package com.weltelor.entry;

/**
 * 课程评论
 */
public class CourseCommentEntry {

	private String username;
	private String content;
	private String score;
	private String avatar_url;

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
}
