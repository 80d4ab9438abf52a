/*
 * Holds one student's grab-order request as four nested objects: the member's User record, the
 * sport type, the district and the venue.
 */
package com.weltelor.entry;

/**
 * 抢单的学员需求
 */
public class ScrambleClientEntry {

	private User get_member_info;
	private CoachTypeEntry get_sport_type;
	/**
	 * Each field here is an object rather than a string, so a district name is read through
	 * getGet_district_type().getName().
	 */
	private CousesDistEntry get_district_type;
	private ScrambleClientVenue get_venue_info;

	public User getGet_member_info() {
		return get_member_info;
	}
	public CoachTypeEntry getGet_sport_type() {
		return get_sport_type;
	}
	public CousesDistEntry getGet_district_type() {
		return get_district_type;
	}
	public ScrambleClientVenue getGet_venue_info() {
		return get_venue_info;
	}
}
