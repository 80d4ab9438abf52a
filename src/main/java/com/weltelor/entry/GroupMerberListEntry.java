/*
 * Holds one circle member: id, username and avatar URL, all strings exposed only through getters.
 */
package com.weltelor.entry;

/**
 * 圈子成员
 */
public class GroupMerberListEntry {

	private String id;
	private String username;
	private String avatar_url;

	public String getId() {
		return id;
	}
	public String getUsername() {
		return username;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
}
