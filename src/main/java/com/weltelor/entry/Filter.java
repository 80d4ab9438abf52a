/*
 * Holds one filter selection: two int codes for filter type and menu type, and strings for the
 * menu, submenu and submenu id. The fields are public, so they can be read or written directly as
 * well as through the getters; the class has no setters.
 */
package com.weltelor.entry;

import java.io.Serializable;

public class Filter implements Serializable{
	

	/**
	 * The no-argument form leaves both ints at 0 and all three strings null.
	 */
	public Filter() {
		super();
	}

	public int filterType;
	public int filterMenuType;
	public String filterMenu;
	public String filterSubmenu;
	public String filterSubmenuId;
	
	public Filter(int filterType, int filterMenuType, String filterMenu,
			String filterSubmenu, String filterSubmenuId) {
		super();
		this.filterType = filterType;
		this.filterMenuType = filterMenuType;
		this.filterMenu = filterMenu;
		this.filterSubmenu = filterSubmenu;
		this.filterSubmenuId = filterSubmenuId;
	}

	public int getFilterType() {
		return filterType;
	}

	public int getFilterMenuType() {
		return filterMenuType;
	}

	public String getFilterMenu() {
		return filterMenu;
	}

	public String getFilterSubmenu() {
		return filterSubmenu;
	}

	public String getFilterSubmenuId() {
		return filterSubmenuId;
	}

}
