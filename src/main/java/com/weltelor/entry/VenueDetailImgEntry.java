/*
 * Read-only holder of one picture URL on a venue detail page.
 */
package com.weltelor.entry;

/**
 * 场馆详情的图片
 */
public class VenueDetailImgEntry {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
