/*
 * Holds a single category name, exposed through a getter only.
 */
package com.weltelor.entry;

/**
 * 类别
 */
public class TypeEntry {

	private String name;

	public String getName() {
		return name;
	}
}
