/*
 * Holds one area from the area list: its area id and area name.
 */
package com.weltelor.entry;

/**
 * 区域 (home/getAreaSH)
 */
public class ShDataEntry {

	private String area_id;
	private String areaname;

	public String getArea_id() {
		return area_id;
	}
	public String getAreaname() {
		return areaname;
	}
}
