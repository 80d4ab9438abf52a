/*
 * Holds one hot venue on the home page: its id and picture.
 */
package com.weltelor.entry;

/**
 * 首页热门场馆
 */
public class HomeHotVenueEntry {

	private String id;
	private String pic;

	public String getId() {
		return id;
	}
	public String getPic() {
		return pic;
	}
}
