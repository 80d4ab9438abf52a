/*
 * Holds one hot activity on the home page: its cid, a type string and an image URL.
 */
package com.weltelor.entry;

/**
 * 首页热门活动
 */
public class HomeHotDoingEntry {

	private String cid;
	private String type;
	private String img_url;

	public String getCid() {
		return cid;
	}
	public String getType() {
		return type;
	}
	public String getImg_url() {
		return img_url;
	}
}
