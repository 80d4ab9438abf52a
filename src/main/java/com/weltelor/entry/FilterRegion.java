/*
 * Groups three submenu arrays for districts, subways and circles; it has only getters and assigns
 * nothing, so the arrays start null.
 */
package com.weltelor.entry;

import java.io.Serializable;

public class FilterRegion implements Serializable{
	private FilterSubMenu[] districts;
	
	public FilterSubMenu[] getDistricts() {
		return districts;
	}
	
	private FilterSubMenu[] subways;

	public FilterSubMenu[] getSubways() {
		return subways;
	}
	
	private FilterSubMenu[] circles;

	public FilterSubMenu[] getCircles() {
		return circles;
	}

}
