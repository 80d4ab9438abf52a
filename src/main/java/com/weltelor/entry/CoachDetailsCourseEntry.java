/*
 * A course listed in a coach's information: id, course name, picture, score, class hours, price, a
 * separate name field and address, all strings.
 */
package com.weltelor.entry;

/**
 * 教练信息里的课程
 */
public class CoachDetailsCourseEntry {

	private String id;
	private String course_name;
	private String courses_picture_url;
	private String score;
	private String class_hour;
	private String price;
	/**
	 * A separate field from course_name; the class does not relate them.
	 */
	private String name;
	private String address;

	public String getId() {
		return id;
	}
	public String getCourse_name() {
		return course_name;
	}
	public String getCourses_picture_url() {
		return courses_picture_url;
	}
	public String getScore() {
		return score;
	}
	public String getClass_hour() {
		return class_hour;
	}
	public String getPrice() {
		return price;
	}
	public String getName() {
		return name;
	}
	public String getAddress() {
		return address;
	}
}
