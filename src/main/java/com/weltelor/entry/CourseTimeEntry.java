/*
 * Groups one schedule entry: a week string, a daily string and a list of time slots. The list is
 * returned as the same reference that was stored, so edits to it reach this object.
 */
package com.weltelor.entry;

import java.util.List;

public class CourseTimeEntry {
	private String week;
	private String daily;
	private List<CourseTimeListEntry> time_list;
	
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getDaily() {
		return daily;
	}
	public void setDaily(String daily) {
		this.daily = daily;
	}
	public List<CourseTimeListEntry> getTime_list() {
		return time_list;
	}
	public void setTime_list(List<CourseTimeListEntry> time_list) {
		this.time_list = time_list;
	}
	
	

}
