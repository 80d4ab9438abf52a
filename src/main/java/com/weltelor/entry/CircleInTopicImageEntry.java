/*
 * Holds one image address attached to a topic.
 */
package com.weltelor.entry;

/**
 * 话题的图片
 */
public class CircleInTopicImageEntry {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
