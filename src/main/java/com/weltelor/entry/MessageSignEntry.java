/*
 * Holds one order-like record of fifteen string fields: ids for the record, member, coach, course
 * and venue, plus count, prices, status, name, description, class hours, update time and trade
 * number. Each field has a plain getter and setter that return and store the value unchanged.
 * Numeric-looking values such as count, price and price_per_one stay strings, so any arithmetic
 * must parse them first and handle null, empty or malformed text itself.
 */
package com.weltelor.entry;

public class MessageSignEntry {
	private String id;
	private String members_id;
	private String count;
	private String price;
	private String status;
	private String name;
	private String description;
	private String class_hour;
	/**
	 * Kept as raw text with no date parsing or format check, so comparing or sorting on it is
	 * string-based unless the caller converts it.
	 */
	private String updated_at;
	private String out_trade_no;
	private String coaches_id;
	private String courses_id;
	private String price_per_one;
	/**
	 * A string like the price fields; converting it to a number is left to callers.
	 */
	private String trial_count;
	private String venues_id;
	
	
	
	public String getCourses_id() {
		return courses_id;
	}
	public void setCourses_id(String courses_id) {
		this.courses_id = courses_id;
	}
	public String getPrice_per_one() {
		return price_per_one;
	}
	public void setPrice_per_one(String price_per_one) {
		this.price_per_one = price_per_one;
	}
	public String getTrial_count() {
		return trial_count;
	}
	public void setTrial_count(String trial_count) {
		this.trial_count = trial_count;
	}
	public String getVenues_id() {
		return venues_id;
	}
	public void setVenues_id(String venues_id) {
		this.venues_id = venues_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMembers_id() {
		return members_id;
	}
	public void setMembers_id(String members_id) {
		this.members_id = members_id;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getClass_hour() {
		return class_hour;
	}
	public void setClass_hour(String class_hour) {
		this.class_hour = class_hour;
	}
	public String getUpdated_at() {
		return updated_at;
	}
	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public String getCoaches_id() {
		return coaches_id;
	}
	public void setCoaches_id(String coaches_id) {
		this.coaches_id = coaches_id;
	}
	
	

}
