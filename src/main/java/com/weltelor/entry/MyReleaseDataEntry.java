/*
 * Holds one course a coach released: id, status, name, price, score, start day, class number and
 * image URL, all as strings.
 */
package com.weltelor.entry;

/**
 * 教练发布的课程
 */
public class MyReleaseDataEntry {

	private String courses_id;
	private String status;
	private String course_name;
	/**
	 * Price, score and class number are strings, not numbers, so callers must parse them before
	 * any arithmetic or sorting.
	 */
	private String price;
	private String score;
	private String start_day;
	private String class_number;
	private String courses_img;

	public String getCourses_id() {
		return courses_id;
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
	public String getCourses_img() {
		return courses_img;
	}
}
