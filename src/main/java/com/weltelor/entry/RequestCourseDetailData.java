/*
 * Holds one course's detail view as a mutable bean: course values, coach values, a score, a
 * comment count, a list of comments, a list of images and a single discount entry. Every getter
 * and setter returns or stores its value unchanged, with no derived or checked values. The nested
 * comment, image and discount objects are held by reference and stay null until their setters run.
 */
package com.weltelor.entry;

import java.util.List;

public class RequestCourseDetailData {
	/**
	 * id is an int, unlike coaches_id and sports_categories_id, which are Strings, so it reads 0
	 * when unset and is never null.
	 */
	private int id;
	private String course_name;
	private String class_number;
	private String place;
	private String price;
	private String courses_description;
	/**
	 * score is kept as text, so sorting or averaging scores needs parsing by the caller.
	 */
	private String score;
	private String stocks;
	private String teaching_object;
	private String prompt_message;
	/**
	 * comment_count is stored on its own and is not computed from the comment list, so the two can
	 * differ, for example a count of 12 next to a list holding 3 entries.
	 */
	private int comment_count;
	/**
	 * teaching_methods and facility are ints and read as 0 when the source never set them.
	 */
	private int teaching_methods;
	private String teach_day;
	/**
	 * The coach values sit directly on this object rather than in a nested entry, so a course
	 * detail carries exactly one coach.
	 */
	private String coaches_id;
	private String coaches_name;
	private String picture;
	private String coaches_description;
	private String start_day;
	private String sports_categories_id;
	private String sport_name;
	private String end_day;
	private int facility;
	private String teach_time;
	private List<CourseDetailCommentEntry> comment;
	private List<CourseDetailImgsEntry> get_courses_img;
	/**
	 * A single discount object rather than a list; it stays null when none was set, so readers
	 * must check before using it.
	 */
	private CourseDetailDicountEntry discount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getComment_count() {
		return comment_count;
	}

	public CourseDetailDicountEntry getDiscount() {
		return discount;
	}

	public void setDiscount(CourseDetailDicountEntry discount) {
		this.discount = discount;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * Returns the stored list itself, so edits through it change this object's comments.
	 */
	public List<CourseDetailCommentEntry> getComment() {
		return comment;
	}

	public void setComment(List<CourseDetailCommentEntry> comment) {
		this.comment = comment;
	}

	public int getTeaching_methods() {
		return teaching_methods;
	}

	public void setTeaching_methods(int teaching_methods) {
		this.teaching_methods = teaching_methods;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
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

	public String getCourses_description() {
		return courses_description;
	}

	public void setCourses_description(String courses_description) {
		this.courses_description = courses_description;
	}

	public String getStart_day() {
		return start_day;
	}

	public void setStart_day(String start_day) {
		this.start_day = start_day;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStocks() {
		return stocks;
	}

	public void setStocks(String stocks) {
		this.stocks = stocks;
	}

	public String getPrompt_message() {
		return prompt_message;
	}

	public void setPrompt_message(String prompt_message) {
		this.prompt_message = prompt_message;
	}

	public String getCoaches_name() {
		return coaches_name;
	}

	public void setCoaches_name(String coaches_name) {
		this.coaches_name = coaches_name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCoaches_description() {
		return coaches_description;
	}

	public void setCoaches_description(String coaches_description) {
		this.coaches_description = coaches_description;
	}

	/**
	 * The field name itself begins with get_, which is why its accessors read getGet_courses_img
	 * and setGet_courses_img.
	 */
	public List<CourseDetailImgsEntry> getGet_courses_img() {
		return get_courses_img;
	}

	public void setGet_courses_img(List<CourseDetailImgsEntry> get_courses_img) {
		this.get_courses_img = get_courses_img;
	}

	public String getEnd_day() {
		return end_day;
	}

	public void setEnd_day(String end_day) {
		this.end_day = end_day;
	}

	public String getTeach_day() {
		return teach_day;
	}

	public void setTeach_day(String teach_day) {
		this.teach_day = teach_day;
	}

	public int getFacility() {
		return facility;
	}

	public void setFacility(int facility) {
		this.facility = facility;
	}

	public String getTeaching_object() {
		return teaching_object;
	}

	public void setTeaching_object(String teaching_object) {
		this.teaching_object = teaching_object;
	}

	public String getSports_categories_id() {
		return sports_categories_id;
	}

	public void setSports_categories_id(String sports_categories_id) {
		this.sports_categories_id = sports_categories_id;
	}

	public String getSport_name() {
		return sport_name;
	}

	public void setSport_name(String sport_name) {
		this.sport_name = sport_name;
	}

	public String getTeach_time() {
		return teach_time;
	}

	public void setTeach_time(String teach_time) {
		this.teach_time = teach_time;
	}

	public String getCoaches_id() {
		return coaches_id;
	}

	public void setCoaches_id(String coaches_id) {
		this.coaches_id = coaches_id;
	}

}
