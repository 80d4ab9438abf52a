/*
 * Describes one course order with its identifiers, course name, trade number, teaching progress,
 * price, place, schedule, class number, image URL and two int status fields. Every field is a
 * String or an int, so the whole object can go through Java serialization, and the accessors only
 * read or replace single fields without checks.
 */
package com.weltelor.entry;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it and older serialized copies can no longer be read back.
 */
public class UserOrderDaiCourseEntry implements Serializable{

	/**
	 * Numeric status that reads 0 until set, so 0 cannot be told apart from a missing value.
	 */
	private int order_status;
	/**
	 * Also an int that reads 0 when never set.
	 */
	private int comment_status;
	private String course_id;
	private String course_order_id;
	private String courses_name;
	/**
	 * The trade number is held as text, so leading zeros and long values pass through unchanged.
	 */
	private String out_trade_no;
	/**
	 * has_teach and class_number are strings, so any counts in them need parsing before
	 * comparison.
	 */
	private String has_teach;
	private String price;
	private String place;
	private String start_day;
	private String teach_time;
	private String class_number;
	private String img_url;
	
	public int getOrder_status() {
		return order_status;
	}
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}
	public int getComment_status() {
		return comment_status;
	}
	public void setComment_status(int comment_status) {
		this.comment_status = comment_status;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getCourse_order_id() {
		return course_order_id;
	}
	public void setCourse_order_id(String course_order_id) {
		this.course_order_id = course_order_id;
	}
	public String getCourses_name() {
		return courses_name;
	}
	public void setCourses_name(String courses_name) {
		this.courses_name = courses_name;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public String getHas_teach() {
		return has_teach;
	}
	public void setHas_teach(String has_teach) {
		this.has_teach = has_teach;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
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
	public String getClass_number() {
		return class_number;
	}
	public void setClass_number(String class_number) {
		this.class_number = class_number;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	
	
}
