/*
 * Holds one venue name from certification data.
 */
package com.weltelor.entry;

/**
 * 认证的场馆
 */
public class CoachRZVenueEntry {

	private String venue_name;

	public String getVenue_name() {
		return venue_name;
	}
}
