/*
 * Immutable pair of a string id and a name, fixed by the constructor; there are no setters.
 */
package com.weltelor.entry;

/**
 * 教练的运动类别 (也以 JSON 存在本地数据库)
 */
public class CoashType {

	private String id;
	private String name;

	public CoashType(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
