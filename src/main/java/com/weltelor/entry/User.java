/*
 * Holds a logged-in user's api key, id, mobile, username, gender, avatar URL and coach marker, all
 * as strings.
 */
package com.weltelor.entry;

/**
 * 登录返回的用户 (字段在 data 下, 或在 data.member 下)
 */
public class User {

	private String api_key;
	/**
	 * The same type nests as member, so the user's details may sit on this object or on
	 * getMember(), and a caller reads whichever is filled.
	 */
	private User member;
	private String id;
	private String mobile;
	private String username;
	private String gender;
	private String avatar_url;
	private String is_coach;

	public String getApi_key() {
		return api_key;
	}
	public User getMember() {
		return member;
	}
	public String getId() {
		return id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getUsername() {
		return username;
	}
	public String getGender() {
		return gender;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public String getIs_coach() {
		return is_coach;
	}
}
