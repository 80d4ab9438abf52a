/*
 * Holds one sport type name listed in a coach's information.
 */
package com.weltelor.entry;

/**
 * 教练信息的运动类别
 */
public class CoachDetailsTypeEntry {

	private String name;

	public String getName() {
		return name;
	}
}
