/*
 * Holds one settable time slot: an int id and its name.
 */
package com.weltelor.entry;

/**
 * 可设置的时间段
 */
public class SettingTimeEntry {

	private int id;
	private String time_name;

	public int getId() {
		return id;
	}
	public String getTime_name() {
		return time_name;
	}
}
