/*
 * Holds one needs order: category, teaching time, start day, address and order status, all plain
 * strings with simple accessors.
 */
package com.weltelor.entry;

public class UserOrderAllDataNeedsEntry {

	private String category;
	private String teach_time;
	private String start_day;
	private String addr;
	/**
	 * A String here, unlike the int order_status of the course entries, so checks must compare
	 * text.
	 */
	private String order_status;
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getTeach_time() {
		return teach_time;
	}
	public void setTeach_time(String teach_time) {
		this.teach_time = teach_time;
	}
	public String getStart_day() {
		return start_day;
	}
	public void setStart_day(String start_day) {
		this.start_day = start_day;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	
}
