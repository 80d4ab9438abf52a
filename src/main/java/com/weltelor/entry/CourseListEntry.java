/*
 * One course in a list: id, image, name, price, class count, teaching time and score as strings,
 * plus a list of sport type names.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 课程列表的一项
 */
public class CourseListEntry {

	private String id;
	private String courses_img;
	private String course_name;
	private String price;
	private String class_number;
	private String teach_time;
	private String score;
	/**
	 * Elements are CoachTypeEntry objects, each holding just a name; null until assigned.
	 */
	private List<CoachTypeEntry> sport_type;

	public String getId() {
		return id;
	}
	public String getCourses_img() {
		return courses_img;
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
	public String getTeach_time() {
		return teach_time;
	}
	public String getScore() {
		return score;
	}
	public List<CoachTypeEntry> getSport_type() {
		return sport_type;
	}
}
