/*
 * Pairs two lists: CircleListEntry items in group and TopicListEntry items in group_item. Both are
 * stored and returned by reference and are null when never set.
 */
package com.weltelor.entry;

import java.util.List;

public class HotSportListEntry {
	private List<CircleListEntry> group;
	private List<TopicListEntry> group_item;

	public List<CircleListEntry> getGroup() {
		return group;
	}

	public void setGroup(List<CircleListEntry> group) {
		this.group = group;
	}

	public List<TopicListEntry> getGroup_item() {
		return group_item;
	}

	public void setGroup_item(List<TopicListEntry> group_item) {
		this.group_item = group_item;
	}

}
