package com.weltelor.entry;

import java.util.List;

/**
 * 我的收藏 (type 为 coaches 或 courses)
 */
public class UserCollectEntry {

	private String type;
	/**
	 * info defaults to null even when type is set.
	 */
	private List<UserCollectInfoEntry> info;

	public String getType() {
		return type;
	}
	public List<UserCollectInfoEntry> getInfo() {
		return info;
	}
}
