/*
 * Read-only text and score of an order's comment; the score is kept as a String.
 */
package com.weltelor.entry;

/**
 * 订单的评论
 */
public class UserOrderCommentInfoEntry {

	private String content;
	private String score;

	public String getContent() {
		return content;
	}
	public String getScore() {
		return score;
	}
}
