/*
 * Holds a project category's id and name, exposed only through getters.
 */
package com.weltelor.entry;

/**
 * 项目类别
 */
public class CousesTypeEntry {

	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
