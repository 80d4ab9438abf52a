/*
 * Wraps the response listing coach courses awaiting comment management: an int code, a message and
 * a list of CoachCourseCommentEntry items.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 教练待评论管理课程网络请求
 */
public class RequestCoachCourseCommnet {

	private int code;
	private String message;
	private List<CoachCourseCommentEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CoachCourseCommentEntry> getData() {
		return data;
	}
}
