/*
 * Groups a user's orders into two lists, course orders and needs orders, each with its own count
 * held as a string. Counts and lists are set separately, so nothing makes a count equal its list's
 * size.
 */
package com.weltelor.entry;

import java.util.List;

public class UserOrderAllDataEntry {

	/**
	 * Despite the name, this holds the list of course order entries, not a status.
	 */
	private List<UserOrderAllDataCourseEntry> order_status;
	private String course_orders_count;
	private String needs_orders_count;
	
	private List<UserOrderAllDataNeedsEntry> needs_orders;

	public List<UserOrderAllDataCourseEntry> getOrder_status() {
		return order_status;
	}

	public void setOrder_status(List<UserOrderAllDataCourseEntry> order_status) {
		this.order_status = order_status;
	}

	public String getCourse_orders_count() {
		return course_orders_count;
	}

	public void setCourse_orders_count(String course_orders_count) {
		this.course_orders_count = course_orders_count;
	}

	public String getNeeds_orders_count() {
		return needs_orders_count;
	}

	public void setNeeds_orders_count(String needs_orders_count) {
		this.needs_orders_count = needs_orders_count;
	}

	public List<UserOrderAllDataNeedsEntry> getNeeds_orders() {
		return needs_orders;
	}

	public void setNeeds_orders(List<UserOrderAllDataNeedsEntry> needs_orders) {
		this.needs_orders = needs_orders;
	}

}
