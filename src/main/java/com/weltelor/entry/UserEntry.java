/*
 * Holds one user's account data as a mutable bean: phone, a Bitmap photo next to a photo string, a
 * string user id, name, gender, a coach flag, an API key and a numeric id. Fields are filled
 * either all at once by the nine-argument constructor or one by one through setters. No value is
 * checked, so after the empty constructor every reference field is null and id is 0.
 */
package com.weltelor.entry;

import android.graphics.Bitmap;

public class UserEntry {
	private String phone;
	/**
	 * Kept apart from User_photo; the two are set independently and nothing keeps them in step.
	 */
	private Bitmap UserPhoto;
	private String User_id;
	private String User_name;
	private String User_gender;
	private String User_photo;
	/**
	 * Coach status is text, not a boolean, so callers must compare strings.
	 */
	private String Is_Coach;
	private String api_key;
	
	/**
	 * Numeric id, separate from the string User_id; each has its own setter.
	 */
	private long id;

	@Override
	public String toString() {
		// Joins every field into one string; a field that was never set shows up as the text null.
		return "UserEntry [phone=" + phone + ", UserPhoto=" + UserPhoto
				+ ", User_id=" + User_id + ", User_name=" + User_name
				+ ", User_gender=" + User_gender + ", User_photo="
				+ User_photo + ", id=" + id +",Is_Coach=" + Is_Coach+",api_key=" + api_key+"]";
	}

	public String getApi_key() {
		return api_key;
	}

	public void setApi_key(String api_key) {
		this.api_key = api_key;
	}

	public UserEntry() {
		
	}

	/**
	 * Arguments go in order onto the fields, for example user_id into User_id; the Bitmap
	 * reference passed in is stored as is.
	 */
	public UserEntry(long id, String phone, Bitmap userPhoto, String user_id,
			String user_name, String user_gender, String user_photo, String Is_Coach,String api_key) {
		this.id = id;
		this.phone = phone;
		UserPhoto = userPhoto;
		User_id = user_id;
		User_name = user_name;
		User_gender = user_gender;
		User_photo = user_photo;
		this.Is_Coach = Is_Coach;
		this.api_key = api_key;
	}

	public String getIs_Coach() {
		return Is_Coach;
	}

	public void setIs_Coach(String is_Coach) {
		Is_Coach = is_Coach;
	}


	public String getUser_id() {
		return User_id;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public String getUser_name() {
		return User_name;
	}

	public void setUser_name(String user_name) {
		User_name = user_name;
	}

	public String getUser_gender() {
		return User_gender;
	}

	public void setUser_gender(String user_gender) {
		User_gender = user_gender;
	}

	public String getUser_photo() {
		return User_photo;
	}

	public void setUser_photo(String user_photo) {
		User_photo = user_photo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Bitmap getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(Bitmap userPhoto) {
		UserPhoto = userPhoto;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
