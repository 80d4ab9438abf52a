/*
 * Holds a venue's id and venue name, exposed only through getters.
 */
package com.weltelor.entry;

/**
 * 场馆
 */
public class CousesVenueEntry {

	private String id;
	private String venue_name;

	public String getId() {
		return id;
	}
	public String getVenue_name() {
		return venue_name;
	}
}
