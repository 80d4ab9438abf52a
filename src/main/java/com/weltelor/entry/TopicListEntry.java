/*
 * Holds one topic list item: an int id and view count, plus String image url, member count,
 * replies count and title, each behind a plain getter/setter pair.
 */
package com.weltelor.entry;

public class TopicListEntry {
	private int item_id;
	private String img_url;
	/**
	 * item_views is an int that reads 0 when unset, while count_member and item_replies_count are
	 * Strings that read null.
	 */
	private int item_views;
	private String count_member;
	
	public String getItem_replies_count() {
		return item_replies_count;
	}

	public void setItem_replies_count(String item_replies_count) {
		this.item_replies_count = item_replies_count;
	}

	/**
	 * Declared after its accessors, which Java allows, since methods can use a field regardless of
	 * where it appears in the class.
	 */
	private String item_replies_count;
	private String item_title;
	
	public String getCount_member() {
		return count_member;
	}

	public void setCount_member(String count_member) {
		this.count_member = count_member;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public int getItem_views() {
		return item_views;
	}

	public void setItem_views(int item_views) {
		this.item_views = item_views;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

}
