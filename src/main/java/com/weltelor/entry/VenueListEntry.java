/*
 * Read-only id and name of one venue in the venue-name list.
 */
package com.weltelor.entry;

/**
 * 场馆名称列表的一项
 */
public class VenueListEntry {

	private String venue_id;
	private String venue_name;

	public String getVenue_id() {
		return venue_id;
	}
	public String getVenue_name() {
		return venue_name;
	}
}
