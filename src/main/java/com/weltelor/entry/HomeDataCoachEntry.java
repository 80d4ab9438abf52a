/*
 * Holds a coach summary of id, name and picture, all as strings.
 */
package com.weltelor.entry;

public class HomeDataCoachEntry {
	private String coaches_id;
	private String coaches_name;
	private String picture;

	/**
	 * getId and setId read and write coaches_id, because the class has no field named id.
	 */
	public String getId() {
		return coaches_id;
	}

	public void setId(String id) {
		this.coaches_id = id;
	}

	public String getCoaches_name() {
		return coaches_name;
	}

	public void setCoaches_name(String coaches_name) {
		this.coaches_name = coaches_name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
