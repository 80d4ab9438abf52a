/*
 * Holds one favourite item: coach fields and course fields share this one flat class, so a caller
 * picks the getters that fit the item's kind.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 收藏的教练或课程
 */
public class UserCollectInfoEntry {

	private String id;
	/**
	 * Coach fields: picture, coaches_name, gender, score, hours and brand, with the coach's sport
	 * types kept in get_sport_type.
	 */
	private String picture;
	private String coaches_name;
	private String gender;
	private String score;
	private String hours;
	private String brand;
	/**
	 * The list holds CoashType, which differs from the CoachType used by RequestTypeEntry, so the
	 * two are not interchangeable.
	 */
	private List<CoashType> get_sport_type;
	/**
	 * Course fields: course_name, courses_picture_url, class_hour and price, all kept as strings.
	 */
	private String course_name;
	private String courses_picture_url;
	private String class_hour;
	private String price;
	/**
	 * name, venue_name and address are further strings that have no counterpart among the coach
	 * fields.
	 */
	private String name;
	private String venue_name;
	private String address;

	public String getId() {
		return id;
	}
	public String getPicture() {
		return picture;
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
	public String getHours() {
		return hours;
	}
	public String getBrand() {
		return brand;
	}
	public List<CoashType> getGet_sport_type() {
		return get_sport_type;
	}
	public String getCourse_name() {
		return course_name;
	}
	public String getCourses_picture_url() {
		return courses_picture_url;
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
	public String getVenue_name() {
		return venue_name;
	}
	public String getAddress() {
		return address;
	}
}
