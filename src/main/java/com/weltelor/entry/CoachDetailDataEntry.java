/*
 * Carries one coach's detail record: identity, profile text, rating, venue and work fields as
 * strings, plus lists of sport types, photos and comments. Every accessor stores or returns a
 * value unchanged, with no validation, so nulls and empty lists pass straight through. The list
 * getters return the stored list itself, so a caller's changes to it reach this object. Two
 * accessor pairs, the venue one and the venue-info one, both read and write the single get_venue
 * field.
 */
package com.weltelor.entry;

import java.util.List;

public class CoachDetailDataEntry {
	private int id;
	private String coaches_name;
	private String coaches_description;
	private String gender;
	/**
	 * Score is text, not a number, so callers must parse it before comparing or averaging, and it
	 * is null when never set.
	 */
	private String score;
	private String picture;
	private String is_coach;
	private String venues_id;
	private String teach_day;
	private String work_age;
	private String members_id;
	private List<CoachTypeEntry> sport_type;
	/**
	 * Kept separately from the comment list. Nothing here keeps it equal to comment.size(), so a
	 * record holding 5 comments may report any count, and the count is 0 when never set.
	 */
	private int comment_count;
	private String get_venue;
	private List<CoachDetailPhotoEntry> get_coach_img;
	private List<CoachDetailDataCommentEntry> comment;
	private String title_name;
	
	

	public String getGet_venue() {
		return get_venue;
	}

	public void setGet_venue(String get_venue) {
		this.get_venue = get_venue;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public List<CoachDetailDataCommentEntry> getComment() {
		return comment;
	}

	public void setComment(List<CoachDetailDataCommentEntry> comment) {
		this.comment = comment;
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

	public String getCoaches_description() {
		return coaches_description;
	}

	public void setCoaches_description(String coaches_description) {
		this.coaches_description = coaches_description;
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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getIs_coach() {
		return is_coach;
	}

	public void setIs_coach(String is_coach) {
		this.is_coach = is_coach;
	}

	public String getVenues_id() {
		return venues_id;
	}

	public void setVenues_id(String venues_id) {
		this.venues_id = venues_id;
	}

	public String getTeach_day() {
		return teach_day;
	}

	public void setTeach_day(String teach_day) {
		this.teach_day = teach_day;
	}

	public String getWork_age() {
		return work_age;
	}

	public void setWork_age(String work_age) {
		this.work_age = work_age;
	}

	public String getMembers_id() {
		return members_id;
	}

	public void setMembers_id(String members_id) {
		this.members_id = members_id;
	}

	public List<CoachTypeEntry> getSport_type() {
		return sport_type;
	}

	public void setSport_type(List<CoachTypeEntry> sport_type) {
		this.sport_type = sport_type;
	}

	/**
	 * Shares get_venue with getGet_venue, so setGet_venue_info("a") followed by getGet_venue()
	 * returns "a"; whichever of the two setters runs last wins.
	 */
	public String getGet_venue_info() {
		return get_venue;
	}

	public void setGet_venue_info(String get_venue_info) {
		this.get_venue = get_venue_info;
	}

	public List<CoachDetailPhotoEntry> getGet_coach_img() {
		return get_coach_img;
	}

	public void setGet_coach_img(List<CoachDetailPhotoEntry> get_coach_img) {
		this.get_coach_img = get_coach_img;
	}

	public String getTitle_name() {
		return title_name;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	
	
}
