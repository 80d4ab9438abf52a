/*
 * Pairs an int count with a list of member entries; the count is set separately and is not
 * computed from the list size.
 */
package com.weltelor.entry;

import java.util.List;

public class RequestMyGroupMerberData {
	private int count;
	private List<GroupMerberListEntry> members;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<GroupMerberListEntry> getMembers() {
		return members;
	}

	public void setMembers(List<GroupMerberListEntry> members) {
		this.members = members;
	}

}
