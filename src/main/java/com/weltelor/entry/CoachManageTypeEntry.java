/*
 * Holds one sport type name for coach management.
 */
package com.weltelor.entry;

/**
 * 教练管理的运动类别
 */
public class CoachManageTypeEntry {

	private String name;

	public String getName() {
		return name;
	}
}
