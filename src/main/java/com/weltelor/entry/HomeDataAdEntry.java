/*
 * Holds one home page ad: an image URL, a link URL, and a target type and target id, all strings
 * read through getters.
 */
package com.weltelor.entry;

/**
 * 首页广告
 */
public class HomeDataAdEntry {

	private String img_url;
	private String url;
	private String target_type;
	private String target_id;

	public String getImg_url() {
		return img_url;
	}
	public String getUrl() {
		return url;
	}
	public String getTarget_type() {
		return target_type;
	}
	public String getTarget_id() {
		return target_id;
	}
}
