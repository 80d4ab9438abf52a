// Stand-in for the Baidu Map SDK's MarkerOptions (com.baidu.mapapi.map, old 3.x API).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
	private LatLng mPosition;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	/**
	 * The icon is dropped here; the SDK's MarkerOptions keeps it.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
