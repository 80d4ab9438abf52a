/*
 * One circle in the list: int group id, plus name, topic count, hot value and image as strings.
 */
package com.weltelor.entry;

/**
 * 圈子列表的一项
 */
public class CircleListEntry {

	/**
	 * An int here, unlike the string id in CircleDetailsEntry.
	 */
	private int group_id;
	private String group_name;
	private String item_count;
	private String group_hot_value;
	private String img_url;

	public int getGroup_id() {
		return group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public String getItem_count() {
		return item_count;
	}
	public String getGroup_hot_value() {
		return group_hot_value;
	}
	public String getImg_url() {
		return img_url;
	}
}
