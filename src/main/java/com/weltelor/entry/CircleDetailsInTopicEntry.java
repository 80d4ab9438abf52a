/*
 * One topic inside a circle's details: title, member, content, creation time, support count, flag,
 * two image fields and reply count. All ten fields are strings, including counts and times, so any
 * arithmetic or date handling happens in callers.
 */
package com.weltelor.entry;

/**
 * 圈子详情里的话题
 */
public class CircleDetailsInTopicEntry {

	private String id;
	private String item_title;
	private String itemMember;
	private String item_content;
	/**
	 * Kept as raw text; no date parsing happens here.
	 */
	private String created_at;
	private String item_support;
	private String flag;
	private String img_url;
	private String group_item_img;
	/**
	 * A string, so a numeric comparison needs parsing first.
	 */
	private String item_replies_count;

	public String getId() {
		return id;
	}
	public String getItem_title() {
		return item_title;
	}
	public String getItemMember() {
		return itemMember;
	}
	public String getItem_content() {
		return item_content;
	}
	public String getCreated_at() {
		return created_at;
	}
	public String getItem_support() {
		return item_support;
	}
	public String getFlag() {
		return flag;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getGroup_item_img() {
		return group_item_img;
	}
	public String getItem_replies_count() {
		return item_replies_count;
	}
}
