/*
 * Wraps the settable time category response: an int code, a message and a list of SettingTimeEntry
 * slots.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 设置时间分类网络请求
 */
public class RequestSettingTimeEntry {

	private int code;
	private String message;
	private List<SettingTimeEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<SettingTimeEntry> getData() {
		return data;
	}
}
