/*
 * Holds one coach row of a list: id, name, gender, score, coach flag, picture, venue id, work age,
 * teach day, sport types and venue info. Fields hold whatever the setters receive, with no parsing
 * or checks, and getSport_type returns the stored list itself rather than a copy.
 */
package com.weltelor.entry;

import java.util.List;

public class CoachListEntry {
	private int id;
	private String coaches_name;
	private String gender;
	/**
	 * Score and work age are text, so numeric use needs parsing, and a null or non-numeric value
	 * is not caught here.
	 */
	private String score;
	private String is_coach;
	private String picture;
	private String venues_id;
	private String work_age;
	private String teach_day;
	/**
	 * Null until set, so callers that iterate it should check for null first.
	 */
	private List<CoachTypeEntry> sport_type;
	private String get_venue_info;
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCoaches_name() {
		return coaches_name;
	}
	public void setCoaches_name(String coaches_name) {
		this.coaches_name = coaches_name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getIs_coach() {
		return is_coach;
	}
	/**
	 * The parameter is stored in is_coach, so getIs_coach returns exactly this value.
	 */
	public void setIs_coach(String is_free_coach) {
		this.is_coach = is_free_coach;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getVenues_id() {
		return venues_id;
	}
	public void setVenues_id(String venues_id) {
		this.venues_id = venues_id;
	}
	public String getWork_age() {
		return work_age;
	}
	public void setWork_age(String work_age) {
		this.work_age = work_age;
	}
	public String getTeach_day() {
		return teach_day;
	}
	public void setTeach_day(String teach_day) {
		this.teach_day = teach_day;
	}
	public List<CoachTypeEntry> getSport_type() {
		return sport_type;
	}
	public void setSport_type(List<CoachTypeEntry> sport_type) {
		this.sport_type = sport_type;
	}
	public String getGet_venue_info() {
		return get_venue_info;
	}
	public void setGet_venue_info(String get_venue_info) {
		this.get_venue_info = get_venue_info;
	}
	
	

}
