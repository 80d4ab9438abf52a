/*
 * A sport type with an int id and a name string, getters only.
 */
package com.weltelor.entry;

/**
 * 运动类别
 */
public class CoachType {

	private int id;
	private String name;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
