/*
 * Gathers a venue's detail: id, name, phone, description, address, two amenity flags, and lists of
 * coaches, courses and images. The coach and course counts are ints stored beside the lists.
 * Setting a list never updates its count, or the other way round, so the two can disagree and
 * callers must pick which one to trust.
 */
package com.weltelor.entry;

import java.util.List;

public class VenueDetailDataEntry {
	private String venue_id;
	/**
	 * Reads 0 until set and is not taken from coaches.size().
	 */
	private int coachesCount;
	public int getCoachesCount() {
		return coachesCount;
	}

	public void setCoachesCount(int coachesCount) {
		this.coachesCount = coachesCount;
	}
	
	/**
	 * Returns the stored list reference itself, so a caller's changes to it show up in this entry.
	 */
	public List<CourseListEntry> getCourses() {
		return courses;
	}

	public void setCourses(List<CourseListEntry> courses) {
		this.courses = courses;
	}

	public int getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(int courseCount) {
		this.courseCount = courseCount;
	}

	/**
	 * Declared after its accessors; Java allows fields anywhere in the class body.
	 */
	private List<CourseListEntry> courses;
	private int courseCount;


	private String venue_name;
	private String phone;
	private String venues_description;
	private String address;
	/**
	 * is_wifi and is_bath are strings, not booleans, so callers decide which text means yes.
	 */
	private String is_wifi;
	private String is_bath;
	/**
	 * Null until set; callers should check before iterating.
	 */
	private List<VenueDetailCoachEntry> coaches;
	private List<VenueDetailImgEntry> venue_img;
	
	public String getVenue_id() {
		return venue_id;
	}
	public void setVenue_id(String venue_id) {
		this.venue_id = venue_id;
	}
	public String getVenue_name() {
		return venue_name;
	}
	public void setVenue_name(String venue_name) {
		this.venue_name = venue_name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getVenues_description() {
		return venues_description;
	}
	public void setVenues_description(String venues_description) {
		this.venues_description = venues_description;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIs_wifi() {
		return is_wifi;
	}
	public void setIs_wifi(String is_wifi) {
		this.is_wifi = is_wifi;
	}
	public String getIs_bath() {
		return is_bath;
	}
	public void setIs_bath(String is_bath) {
		this.is_bath = is_bath;
	}
	public List<VenueDetailCoachEntry> getCoaches() {
		return coaches;
	}
	public void setCoaches(List<VenueDetailCoachEntry> coaches) {
		this.coaches = coaches;
	}
	public List<VenueDetailImgEntry> getVenue_img() {
		return venue_img;
	}
	public void setVenue_img(List<VenueDetailImgEntry> venue_img) {
		this.venue_img = venue_img;
	}
	

}
