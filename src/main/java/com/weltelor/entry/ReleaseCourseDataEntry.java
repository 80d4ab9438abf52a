/*
 * Holds the data for one course as a mutable bean: single values for name, price, schedule, place,
 * coordinates and category, plus three lists of nested entries for images, open entries and pause
 * entries. Every field is private and reached through a getter/setter pair that stores or returns
 * the value unchanged, with no checks, conversion or defaults beyond Java's own. Most values,
 * including price, stocks, dates and coordinates, are kept as Strings, so any numeric or date
 * handling has to happen in the code that reads them.
 */
package com.weltelor.entry;

import java.util.List;

public class ReleaseCourseDataEntry {

	private String id;
	private String course_name;
	/**
	 * Price stays a String, so a caller that compares or adds prices must parse it first; null
	 * here means it was never set.
	 */
	private String price;
	private String courses_description;
	private String teach_time;
	/**
	 * end_day and start_day are independent Strings, and nothing here checks that the start comes
	 * before the end.
	 */
	private String end_day;
	private String class_number;
	private String place;
	private String stocks;
	private String start_day;
	private String prompt_message;
	/**
	 * facility and teaching_methods are the only primitive fields, so an unset value reads as 0
	 * rather than null, and that cannot be told apart from an explicit 0.
	 */
	private int facility;
	private int teaching_methods;
	private String teaching_object;
	/**
	 * lng and lat are plain Strings, so no number format or coordinate range is enforced here.
	 */
	private String lng;
	private String lat;
	private String teach_day;
	/**
	 * The category, area and circles values come as id-and-name pairs whose halves are set by
	 * separate setters, so nothing here keeps an id and its name in agreement.
	 */
	private String sports_categories_id;
	private String sport_name;
	private String area_id;
	private String area;
	private String circles_id;
	private String circles;
	/**
	 * Each list field starts as null until its setter runs, so code that iterates it must check
	 * for null first.
	 */
	private List<ReleaseCourseImageDataEntry> course_img;
	/**
	 * discount_value and discount_threshold are separate Strings with no link checked between
	 * them.
	 */
	private String discount_value;
	private String discount_threshold;
	private List<ReleaseCourseDataOpenEntry> open;
	private List<ReleaseCourseDataPauseEntry> pause;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCourses_description() {
		return courses_description;
	}

	public void setCourses_description(String courses_description) {
		this.courses_description = courses_description;
	}

	public String getTeach_time() {
		return teach_time;
	}

	public void setTeach_time(String teach_time) {
		this.teach_time = teach_time;
	}

	public String getEnd_day() {
		return end_day;
	}

	public void setEnd_day(String end_day) {
		this.end_day = end_day;
	}

	public String getClass_number() {
		return class_number;
	}

	public void setClass_number(String class_number) {
		this.class_number = class_number;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getStocks() {
		return stocks;
	}

	public void setStocks(String stocks) {
		this.stocks = stocks;
	}

	public String getStart_day() {
		return start_day;
	}

	public void setStart_day(String start_day) {
		this.start_day = start_day;
	}

	public String getPrompt_message() {
		return prompt_message;
	}

	public void setPrompt_message(String prompt_message) {
		this.prompt_message = prompt_message;
	}

	public int getFacility() {
		return facility;
	}

	public void setFacility(int facility) {
		this.facility = facility;
	}

	public int getTeaching_methods() {
		return teaching_methods;
	}

	public void setTeaching_methods(int teaching_methods) {
		this.teaching_methods = teaching_methods;
	}

	public String getTeaching_object() {
		return teaching_object;
	}

	public void setTeaching_object(String teaching_object) {
		this.teaching_object = teaching_object;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getTeach_day() {
		return teach_day;
	}

	public void setTeach_day(String teach_day) {
		this.teach_day = teach_day;
	}

	public String getSport_name() {
		return sport_name;
	}

	public void setSport_name(String sport_name) {
		this.sport_name = sport_name;
	}

	public String getSports_categories_id() {
		return sports_categories_id;
	}

	public void setSports_categories_id(String sports_categories_id) {
		this.sports_categories_id = sports_categories_id;
	}

	/**
	 * Returns the same list object that was stored, not a copy, so changes made through it are
	 * seen by everyone holding this entry.
	 */
	public List<ReleaseCourseImageDataEntry> getCourse_img() {
		return course_img;
	}

	public void setCourse_img(List<ReleaseCourseImageDataEntry> course_img) {
		this.course_img = course_img;
	}

	public String getDiscount_threshold() {
		return discount_threshold;
	}

	public void setDiscount_threshold(String discount_threshold) {
		this.discount_threshold = discount_threshold;
	}

	public String getDiscount_value() {
		return discount_value;
	}

	public void setDiscount_value(String discount_value) {
		this.discount_value = discount_value;
	}

	public List<ReleaseCourseDataOpenEntry> getOpen() {
		return open;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up here too.
	 */
	public void setOpen(List<ReleaseCourseDataOpenEntry> open) {
		this.open = open;
	}

	public List<ReleaseCourseDataPauseEntry> getPause() {
		return pause;
	}

	public void setPause(List<ReleaseCourseDataPauseEntry> pause) {
		this.pause = pause;
	}

	public String getCircles_id() {
		return circles_id;
	}

	public void setCircles_id(String circles_id) {
		this.circles_id = circles_id;
	}

	public String getCircles() {
		return circles;
	}

	public void setCircles(String circles) {
		this.circles = circles;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

}
