/*
 * Holds one sport type name, as used in course list entries.
 */
package com.weltelor.entry;

/**
 * 运动类别名称
 */
public class CoachTypeEntry {

	private String name;

	public String getName() {
		return name;
	}
}
