/*
 * Holds one sport type name from certification data.
 */
package com.weltelor.entry;

/**
 * 认证的运动类别
 */
public class CoachRZTypeDataEntry {

	private String name;

	public String getName() {
		return name;
	}
}
