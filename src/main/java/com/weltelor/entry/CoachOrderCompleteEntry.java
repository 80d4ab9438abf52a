/*
 * Holds one completed coach order: order and course ids, pricing, class count and taught count,
 * start day, teaching time, place, and the member's name, mobile and image. Every field is a
 * string stored and returned unchanged. Any numeric meaning must be parsed by the caller, and
 * fields never set read as null.
 */
package com.weltelor.entry;

public class CoachOrderCompleteEntry {
	private String id;
	/**
	 * Per-class price and total price are separate strings. Nothing here derives one from the
	 * other, so the total is not recomputed when the per-class value or the class count changes.
	 */
	private String price_per_one;
	private String price;
	private String courses_name;
	private String class_number;
	/**
	 * Stored as text beside class_number, and no check keeps it at or below the class count.
	 */
	private String has_teach;
	private String courses_id;
	private String start_day;
	private String teach_time;
	private String place;
	private String member_name;
	private String member_mobile;
	private String member_img;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPrice_per_one() {
		return price_per_one;
	}
	public void setPrice_per_one(String price_per_one) {
		this.price_per_one = price_per_one;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCourses_name() {
		return courses_name;
	}
	public void setCourses_name(String courses_name) {
		this.courses_name = courses_name;
	}
	public String getClass_number() {
		return class_number;
	}
	public void setClass_number(String class_number) {
		this.class_number = class_number;
	}
	public String getHas_teach() {
		return has_teach;
	}
	public void setHas_teach(String has_teach) {
		this.has_teach = has_teach;
	}
	public String getCourses_id() {
		return courses_id;
	}
	public void setCourses_id(String courses_id) {
		this.courses_id = courses_id;
	}
	public String getStart_day() {
		return start_day;
	}
	public void setStart_day(String start_day) {
		this.start_day = start_day;
	}
	public String getTeach_time() {
		return teach_time;
	}
	public void setTeach_time(String teach_time) {
		this.teach_time = teach_time;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getMember_mobile() {
		return member_mobile;
	}
	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}
	public String getMember_img() {
		return member_img;
	}
	public void setMember_img(String member_img) {
		this.member_img = member_img;
	}
	
	
}
