/*
 * Carries a circle's details: id, name, owner username, member count, description, hot value and
 * image, plus a list of its topics. With no constructor or setters, every field keeps its Java
 * default (null, or 0 for token) unless assigned reflectively.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 圈子详情
 */
public class CircleDetailsEntry {

	private String id;
	private String group_name;
	private String username;
	private String count_members;
	private String group_desc;
	/**
	 * token is an int, while counts such as count_members are strings that callers must parse
	 * themselves.
	 */
	private int token;
	private String group_hot_value;
	private String img_url;
	/**
	 * Null unless assigned, so check it before iterating.
	 */
	private List<CircleDetailsInTopicEntry> group_item;

	public String getId() {
		return id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public String getUsername() {
		return username;
	}
	public String getCount_members() {
		return count_members;
	}
	public String getGroup_desc() {
		return group_desc;
	}
	public int getToken() {
		return token;
	}
	public String getGroup_hot_value() {
		return group_hot_value;
	}
	public String getImg_url() {
		return img_url;
	}
	public List<CircleDetailsInTopicEntry> getGroup_item() {
		return group_item;
	}
}
