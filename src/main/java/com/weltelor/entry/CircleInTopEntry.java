/*
 * A topic's full detail: author, time, title, content and avatar, with nested lists of images and
 * comments. Counts and flag are strings.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 话题详情
 */
public class CircleInTopEntry {

	private String id;
	private String item_title;
	private String username;
	private String created_at;
	private String item_content;
	private String avatar_url;
	/**
	 * Each element holds one image address; the list is null until assigned.
	 */
	private List<CircleInTopicImageEntry> item_img;
	private List<CircleInTopicCommentEntry> item_comment;
	/**
	 * Stored separately from item_comment, and nothing here keeps this count equal to that list's
	 * size.
	 */
	private String count_comment;
	private String item_support;
	private String item_replies_count;
	private String flag;

	public String getId() {
		return id;
	}
	public String getItem_title() {
		return item_title;
	}
	public String getUsername() {
		return username;
	}
	public String getCreated_at() {
		return created_at;
	}
	public String getItem_content() {
		return item_content;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public List<CircleInTopicImageEntry> getItem_img() {
		return item_img;
	}
	public List<CircleInTopicCommentEntry> getItem_comment() {
		return item_comment;
	}
	public String getCount_comment() {
		return count_comment;
	}
	public String getItem_support() {
		return item_support;
	}
	public String getItem_replies_count() {
		return item_replies_count;
	}
	public String getFlag() {
		return flag;
	}
}
