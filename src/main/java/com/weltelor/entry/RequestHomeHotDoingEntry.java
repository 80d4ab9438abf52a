/*
 * Read-only holder of a message, an int code and a list of entries; with no setters, only
 * reflection can fill it.
 */
package com.weltelor.entry;

import java.util.List;

public class RequestHomeHotDoingEntry {
	private String message;
	private int code;
	private List<HomeHotDoingEntry> data;

	public String getMessage() {
		return message;
	}

	public List<HomeHotDoingEntry> getData() {
		return data;
	}

	public int getCode() {
		return code;
	}
}
