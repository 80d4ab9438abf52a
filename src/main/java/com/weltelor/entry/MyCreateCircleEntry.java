/*
 * Holds one circle the user created or joined: an int id, unlike the string ids of topics, plus
 * group name and image URL.
 */
package com.weltelor.entry;

/**
 * 我创建/加入的圈子
 */
public class MyCreateCircleEntry {

	private int id;
	private String group_name;
	private String img_url;

	public int getId() {
		return id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public String getImg_url() {
		return img_url;
	}
}
