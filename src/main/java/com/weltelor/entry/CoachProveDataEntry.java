/*
 * Holds a coach's certification record: identity and id card, review status, creation time,
 * gender, address, coach flag, work age, description and teach day, plus lists of proof images,
 * sports and venues. Single ids for sport category and venue sit beside the sport and venue lists.
 * The accessors keep each id apart from its list, so changing one never updates the other. Every
 * value is stored and returned unchanged.
 */
package com.weltelor.entry;

import java.util.List;

public class CoachProveDataEntry {
	private int id;
	private String coaches_name;
	/**
	 * The id card text is stored as given, with no format or length check.
	 */
	private String id_card;
	/**
	 * Unlike most fields this is an int, so an unset status reads as 0 rather than null, and
	 * callers cannot tell an unset status from an actual 0.
	 */
	private int status;
	private String created_at;
	private String gender;
	/**
	 * Kept as one string next to the sports list. setSports does not touch it, so both must be set
	 * for the two to match.
	 */
	private String sports_categories_id;
	private String address;
	private String is_coach;
	private String work_age;
	private String coaches_description;
	private String teach_day;
	/**
	 * Like sports_categories_id, this single id is independent of the venues list and is not
	 * updated by setVenues.
	 */
	private String venues_id;
	private List<CoachProveImageEntry> prove_url;
	private List<CoachRZTypeDataEntry> sports; 
	private List<CoachRZVenueEntry> venues;
	
	
	
	
	public String getVenues_id() {
		return venues_id;
	}
	public void setVenues_id(String venues_id) {
		this.venues_id = venues_id;
	}
	public List<CoachRZVenueEntry> getVenues() {
		return venues;
	}
	public void setVenues(List<CoachRZVenueEntry> venues) {
		this.venues = venues;
	}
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
	public String getId_card() {
		return id_card;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIs_coach() {
		return is_coach;
	}
	public void setIs_coach(String is_coach) {
		this.is_coach = is_coach;
	}
	public String getWork_age() {
		return work_age;
	}
	public void setWork_age(String work_age) {
		this.work_age = work_age;
	}
	public String getCoaches_description() {
		return coaches_description;
	}
	public void setCoaches_description(String coaches_description) {
		this.coaches_description = coaches_description;
	}
	public String getTeach_day() {
		return teach_day;
	}
	public void setTeach_day(String teach_day) {
		this.teach_day = teach_day;
	}
	public List<CoachProveImageEntry> getProve_url() {
		return prove_url;
	}
	public void setProve_url(List<CoachProveImageEntry> prove_url) {
		this.prove_url = prove_url;
	}
	
	public String getSports_categories_id() {
		return sports_categories_id;
	}
	public void setSports_categories_id(String sports_categories_id) {
		this.sports_categories_id = sports_categories_id;
	}
	public List<CoachRZTypeDataEntry> getSports() {
		return sports;
	}
	public void setSports(List<CoachRZTypeDataEntry> sports) {
		this.sports = sports;
	}
	
	

}
