/*
 * Holds one course time slot: string id and name plus the open and pause ints, of which only pause
 * has a setter.
 */
package com.weltelor.entry;

/**
 * 课程的时间段 (open 开放, pause 暂停)
 */
public class CourseTimeListEntry {

	private String id;
	private String time_name;
	private int open;
	private int pause;

	public String getId() {
		return id;
	}
	public String getTime_name() {
		return time_name;
	}
	public int getOpen() {
		return open;
	}
	public int getPause() {
		return pause;
	}
	public void setPause(int pause) {
		this.pause = pause;
	}
}
