/*
 * Holds the name of the course that a comment message refers to.
 */
package com.weltelor.entry;

/**
 * 评论消息的课程
 */
public class MessageCollectInfoEntry {

	private String course_name;

	public String getCourse_name() {
		return course_name;
	}
}
