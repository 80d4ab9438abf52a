/*
 * Carries one course order for a combined order listing: image URL, count, order status, price,
 * address, start day, teaching time and course name. Accessors are plain, with no checks; the two
 * int fields read 0 until set.
 */
package com.weltelor.entry;

public class UserOrderAllDataCourseEntry {

	private String img_url;
	private int count;
	/**
	 * An int here, while UserOrderAllDataNeedsEntry keeps its order_status as a String.
	 */
	private int order_status;
	/**
	 * Price is text, so it must be parsed before any arithmetic.
	 */
	private String price;
	private String addr;
	private String start_day;
	private String teach_time;
	private String courses_name;
	public String getCourses_name() {
		return courses_name;
	}
	public void setCourses_name(String courses_name) {
		this.courses_name = courses_name;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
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
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public int getOrder_status() {
		return order_status;
	}
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}
}
