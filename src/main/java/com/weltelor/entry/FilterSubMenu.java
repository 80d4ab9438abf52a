/*
 * Holds one filter submenu's name and implements Serializable, with a getter only.
 */
package com.weltelor.entry;

import java.io.Serializable;

/**
 * 筛选子菜单
 */
public class FilterSubMenu implements Serializable {

	private String name;

	public String getName() {
		return name;
	}
}
