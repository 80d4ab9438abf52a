/*
 * Immutable menu item: the constructor fixes name, display text and id, and only getters follow,
 * so a changed item needs a new object.
 */
package com.weltelor.entry;

/**
 * 筛选菜单的一项 (名称, 显示文字, id)
 */
public class ChooseSportTypeEntry {

	private String name;
	private String showText;
	private String id;

	public ChooseSportTypeEntry(String name, String showText, String id) {
		this.name = name;
		this.showText = showText;
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public String getShowText() {
		return showText;
	}
	public String getId() {
		return id;
	}
}
