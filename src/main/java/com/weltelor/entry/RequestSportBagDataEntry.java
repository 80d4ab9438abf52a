/*
 * Holds one course in the sport bag with the same fields as MyReleaseDataEntry, except that the id
 * and image are named course_id and img_url.
 */
package com.weltelor.entry;

/**
 * 运动包里的课程
 */
public class RequestSportBagDataEntry {

	private String course_id;
	private String status;
	private String course_name;
	/**
	 * Price, score and class number are strings, so callers must parse them before any arithmetic
	 * or sorting.
	 */
	private String price;
	private String score;
	private String start_day;
	private String class_number;
	private String img_url;

	public String getCourse_id() {
		return course_id;
	}
	public String getStatus() {
		return status;
	}
	public String getCourse_name() {
		return course_name;
	}
	public String getPrice() {
		return price;
	}
	public String getScore() {
		return score;
	}
	public String getStart_day() {
		return start_day;
	}
	public String getClass_number() {
		return class_number;
	}
	public String getImg_url() {
		return img_url;
	}
}
