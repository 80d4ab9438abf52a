/*
 * Read-only user name and avatar URL for the personal page, exposed only through getters.
 */
package com.weltelor.entry;

/**
 * 个人中心
 */
public class UserPersonalEntry {

	private String username;
	private String avatar_url;

	public String getUsername() {
		return username;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
}
