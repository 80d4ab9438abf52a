/*
 * Holds a course's comment management data: the course name, an int comment count and the list of
 * CoachCommentManageCommentEntry comments.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 课程评论管理
 */
public class RequestCoachCommentManageData {

	private String course_name;
	/**
	 * The count is stored as its own field and is not derived from the comment list's size.
	 */
	private int comment_count;
	private List<CoachCommentManageCommentEntry> comment;

	public String getCourse_name() {
		return course_name;
	}
	public int getComment_count() {
		return comment_count;
	}
	public List<CoachCommentManageCommentEntry> getComment() {
		return comment;
	}
}
