// Stand-in for the Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map, old 3.x API): a move of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Either a whole new status, or a new centre that keeps the current zoom.
 */
public class MapStatusUpdate {
	private final MapStatus mStatus;
	private final LatLng mTarget;

	MapStatusUpdate(MapStatus status, LatLng target) {
		mStatus = status;
		mTarget = target;
	}
}
