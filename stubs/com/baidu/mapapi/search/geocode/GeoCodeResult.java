// Stand-in for the Baidu Map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode, old 3.x API).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The point found for an address; null with RESULT_NOT_FOUND when the address is not known.
 */
public class GeoCodeResult extends SearchResult {
	private final LatLng mLocation;

	GeoCodeResult(LatLng location) {
		mLocation = location;
		error = location != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
	}

	public LatLng getLocation() {
		return mLocation;
	}
}
