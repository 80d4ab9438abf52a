/*
 * Holds only the venue name of a grab-order request's venue.
 */
package com.weltelor.entry;

/**
 * 抢单需求的场馆
 */
public class ScrambleClientVenue {

	private String venue_name;

	public String getVenue_name() {
		return venue_name;
	}
}
