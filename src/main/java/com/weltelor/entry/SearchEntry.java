/*
 * Holds a search history record: a long id and its text content.
 */
package com.weltelor.entry;

/**
 * 搜索记录
 */
public class SearchEntry {

	private long id;
	private String content;

	public SearchEntry() {
	}

	/**
	 * Long.parseLong turns "42" into 42L; a null or non-numeric id throws NumberFormatException.
	 */
	public SearchEntry(String id, String content) {
		this.id = Long.parseLong(id);
		this.content = content;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
