/*
 * A course in the coach's pending-comment management: int id, image, name, price, class count,
 * start day, teach time, place and new-comment count. Every field except id is a string, so
 * numbers and dates need parsing by callers.
 */
package com.weltelor.entry;

/**
 * 教练待评论管理的课程
 */
public class CoachCourseCommentEntry {

	private int id;
	private String img_url;
	private String course_name;
	private String price;
	private String class_number;
	private String start_day;
	private String teach_time;
	private String place;
	/**
	 * A string count; parse it before comparing with zero.
	 */
	private String new_comments;

	public int getId() {
		return id;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getCourse_name() {
		return course_name;
	}
	public String getPrice() {
		return price;
	}
	public String getClass_number() {
		return class_number;
	}
	public String getStart_day() {
		return start_day;
	}
	public String getTeach_time() {
		return teach_time;
	}
	public String getPlace() {
		return place;
	}
	public String getNew_comments() {
		return new_comments;
	}
}
