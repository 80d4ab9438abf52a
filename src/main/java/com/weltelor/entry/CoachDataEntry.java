/*
 * Holds a coach's id, description text and a list of image entries; the setters store values as
 * given and the getters return the same references, so no field is checked or copied.
 */
package com.weltelor.entry;

import java.util.List;

public class CoachDataEntry {
	private int id;
	private String coaches_description;
	
	private List<CoachImagesDataEntry> get_coach_img;

	public List<CoachImagesDataEntry> getGet_coach_img() {
		return get_coach_img;
	}

	public void setGet_coach_img(List<CoachImagesDataEntry> get_coach_img) {
		this.get_coach_img = get_coach_img;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCoaches_description() {
		return coaches_description;
	}

	public void setCoaches_description(String coaches_description) {
		this.coaches_description = coaches_description;
	}
	
	
	
}
