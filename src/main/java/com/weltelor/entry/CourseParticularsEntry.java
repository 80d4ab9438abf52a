/*
 * A course's full information, combining course fields (name, picture, class hours, price, hours,
 * description), coach fields (name, gender, score, picture, brand) and venue fields (venue name,
 * address). It also has a separate name field. All fourteen fields are strings with getters only
 * and no constructor or setters, so each stays null unless assigned reflectively.
 */
package com.weltelor.entry;

/**
 * 课程信息
 */
public class CourseParticularsEntry {

	private String course_name;
	private String courses_picture_url;
	private String name;
	private String class_hour;
	private String price;
	private String hours;
	private String description;
	private String coaches_name;
	private String gender;
	private String score;
	/**
	 * The coach's picture, separate from courses_picture_url above.
	 */
	private String picture;
	private String brand;
	private String venue_name;
	private String address;

	public String getCourse_name() {
		return course_name;
	}
	public String getCourses_picture_url() {
		return courses_picture_url;
	}
	public String getName() {
		return name;
	}
	public String getClass_hour() {
		return class_hour;
	}
	public String getPrice() {
		return price;
	}
	public String getHours() {
		return hours;
	}
	public String getDescription() {
		return description;
	}
	public String getCoaches_name() {
		return coaches_name;
	}
	public String getGender() {
		return gender;
	}
	public String getScore() {
		return score;
	}
	public String getPicture() {
		return picture;
	}
	public String getBrand() {
		return brand;
	}
	public String getVenue_name() {
		return venue_name;
	}
	public String getAddress() {
		return address;
	}
}
