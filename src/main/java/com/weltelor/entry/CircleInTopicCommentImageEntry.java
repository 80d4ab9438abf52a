/*
 * Holds one image address attached to a topic comment.
 */
package com.weltelor.entry;

/**
 * 话题评论的图片
 */
public class CircleInTopicCommentImageEntry {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
