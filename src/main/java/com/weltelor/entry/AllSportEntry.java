/*
 * Holds one sport category's id, name, title and two image fields, all strings, with getters only
 * and no constructor or setters.
 */
package com.weltelor.entry;

/**
 * 全部运动类别列表的一项
 */
public class AllSportEntry {

	private String id;
	private String name;
	private String image;
	private String title;
	private String img2_url;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getImage() {
		return image;
	}
	public String getTitle() {
		return title;
	}
	public String getImg2_url() {
		return img2_url;
	}
}
