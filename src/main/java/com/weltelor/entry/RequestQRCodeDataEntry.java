/*
 * Holds one record as Strings behind plain getter/setter pairs: ids, a qr_code value, a status, a
 * coach name, a course name, prices and class counts. Nothing here checks or derives anything.
 */
package com.weltelor.entry;

public class RequestQRCodeDataEntry {
	private String id;
	private String qr_code;
	/**
	 * status is a String, so any comparison against it is a text comparison, and null means unset.
	 */
	private String status;
	private String confirm_coach;
	private String course_orders_id;
	private String coaches_name;
	private String courses_name;
	/**
	 * price and price_per_one are stored separately, and neither is computed from the other and
	 * class_number.
	 */
	private String price;
	private String class_number;
	/**
	 * has_teach and class_number are both Strings, so working out how many classes remain needs
	 * parsing by the caller.
	 */
	private String has_teach;
	private String price_per_one;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getConfirm_coach() {
		return confirm_coach;
	}

	public void setConfirm_coach(String confirm_coach) {
		this.confirm_coach = confirm_coach;
	}

	public String getCourse_orders_id() {
		return course_orders_id;
	}

	public void setCourse_orders_id(String course_orders_id) {
		this.course_orders_id = course_orders_id;
	}

	public String getCoaches_name() {
		return coaches_name;
	}

	public void setCoaches_name(String coaches_name) {
		this.coaches_name = coaches_name;
	}

	public String getCourses_name() {
		return courses_name;
	}

	public void setCourses_name(String courses_name) {
		this.courses_name = courses_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getPrice_per_one() {
		return price_per_one;
	}

	public void setPrice_per_one(String price_per_one) {
		this.price_per_one = price_per_one;
	}

}
