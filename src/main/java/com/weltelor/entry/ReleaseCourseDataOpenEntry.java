/*
 * Holds one opening time of a course being released as three strings, week, data and daily, each
 * with a getter and setter, and implements Serializable.
 */
package com.weltelor.entry;

import java.io.Serializable;

/**
 * 发布课程的开课时间 (week 周, data 日期, daily 时段)
 */
public class ReleaseCourseDataOpenEntry implements Serializable {

	private String week;
	private String data;
	private String daily;

	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getDaily() {
		return daily;
	}
	public void setDaily(String daily) {
		this.daily = daily;
	}
}
