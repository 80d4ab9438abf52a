/*
 * Holds one topic the user took part in: a string id, item title and image URL.
 */
package com.weltelor.entry;

/**
 * 我参与的话题
 */
public class MySpeaktopicEntry {

	private String id;
	private String item_title;
	private String img_url;

	public String getId() {
		return id;
	}
	public String getItem_title() {
		return item_title;
	}
	public String getImg_url() {
		return img_url;
	}
}
