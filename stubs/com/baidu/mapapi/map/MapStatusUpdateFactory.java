// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map, old 3.x API).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	/**
	 * The point is ignored here; the SDK's update centres the map on it.
	 */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate();
	}
}
