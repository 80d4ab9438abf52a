/*
 * Holds one venue list item: id, name, circles, coach and course counts, distance and image, all
 * kept as strings.
 */
package com.weltelor.entry;

/**
 * 场馆列表的一项
 */
public class RequestVenueListDataEntry {

	private String id;
	private String venue_name;
	private String circles;
	/**
	 * coachesCount and courseCount are camelCase, unlike the snake_case fields around them, and
	 * hold their counts as strings that must be parsed before use as numbers.
	 */
	private String coachesCount;
	private String courseCount;
	private String distance;
	private String venues_img;

	public String getId() {
		return id;
	}
	public String getVenue_name() {
		return venue_name;
	}
	public String getCircles() {
		return circles;
	}
	public String getCoachesCount() {
		return coachesCount;
	}
	public String getCourseCount() {
		return courseCount;
	}
	public String getDistance() {
		return distance;
	}
	public String getVenues_img() {
		return venues_img;
	}
}
