/*
 * Holds a district's id and name, exposed only through getters.
 */
package com.weltelor.entry;

/**
 * 区域
 */
public class CousesDistEntry {

	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
