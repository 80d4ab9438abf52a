/*
 * A course with course, coach and venue fields plus description. Instances come either from the
 * constructor or from some other assignment path, since buyCount and status have no constructor
 * parameter.
 */
package com.weltelor.entry;

/**
 * 课程 (接口返回或由收藏/教练信息组装)
 */
public class Course {

	private String id;
	private String course_name;
	private String courses_picture_url;
	private String coaches_name;
	private String gender;
	private String score;
	private String hours;
	private String brand;
	private String class_hour;
	private String price;
	private String name;
	private String venue_name;
	private String address;
	private String description;
	private String buyCount;
	/**
	 * Defaults to 0 and buyCount to null for objects made with the constructor, which sets
	 * neither.
	 */
	private int status;

	/**
	 * Takes fourteen strings in a fixed order; adjacent parameters such as name and venue_name
	 * share a type, so a swapped argument still compiles.
	 */
	public Course(String id, String course_name, String courses_picture_url, String coaches_name, String gender, String score, String hours, String brand, String class_hour, String price, String name, String venue_name, String address, String description) {
		this.id = id;
		this.course_name = course_name;
		this.courses_picture_url = courses_picture_url;
		this.coaches_name = coaches_name;
		this.gender = gender;
		this.score = score;
		this.hours = hours;
		this.brand = brand;
		this.class_hour = class_hour;
		this.price = price;
		this.name = name;
		this.venue_name = venue_name;
		this.address = address;
		this.description = description;
	}

	public String getId() {
		return id;
	}
	public String getCourse_name() {
		return course_name;
	}
	public String getCourses_picture_url() {
		return courses_picture_url;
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
	public String getBrand() {
		return brand;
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
	public String getDescription() {
		return description;
	}
	public String getBuyCount() {
		return buyCount;
	}
	public int getStatus() {
		return status;
	}
}
