/*
 * Describes one coach with a numeric id, text fields such as name, score, hours and picture,
 * nested venue info and a list of sport types; the class has getters only.
 */
package com.weltelor.entry;

import java.util.List;

public class RequstCoachEntry {
	
	private int id;
	private String coaches_name;
	private String description;
	private String brand;
	private String gender;
	private String score;
	private String hours;
	private String picture;
	private Venue_Info get_venue_info;
	private List<CoashType> get_sport_type;
	
	public int getId() {
		return id;
	}
	/**
	 * Returns coaches_name, even though the getter name differs from the field name.
	 */
	public String getName() {
		return coaches_name;
	}
	public String getDescription() {
		return description;
	}
	public String getBrand() {
		return brand;
	}
	public String getGender() {
		return gender;
	}
	public String getScore() {
		return score;
	}
	public String getHours() {
		return hours;
	}
	public String getPicture() {
		return picture;
	}
	public Venue_Info getGet_venue_info() {
		return get_venue_info;
	}
	public List<CoashType> getGet_sport_type() {
		return get_sport_type;
	}

}
