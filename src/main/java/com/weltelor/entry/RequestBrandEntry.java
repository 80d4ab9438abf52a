/*
 * Wraps a response with a message, an int code and a list of brand entries; it offers getters only
 * and assigns nothing itself.
 */
package com.weltelor.entry;

import java.util.List;

/***
 * 
 * @ClassName: RequestBrandEntry
 * @Description: 品牌网络请求
 * 
 */
public class RequestBrandEntry {
	
	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	private String message;
	private int code;
	private List<BrandEntry> data;

	public List<BrandEntry> getData() {
		return data;
	}

}
