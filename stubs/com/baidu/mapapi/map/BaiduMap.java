// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map, old 3.x API, with its
// setMyLocationConfigeration spelling and boolean onMapPoiClick): records markers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn: markers are kept in a list, for a test to read; performMapClick is a tap on the map.
 */
public class BaiduMap {
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private OnMapClickListener mOnMapClickListener;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	BaiduMap() {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void clear() {
		mMarkers.clear();
	}

	/**
	 * Returns nothing, while the real map returns the Overlay it added.
	 */
	public void addOverlay(MarkerOptions options) {
		mMarkers.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	/** Test hook: the markers now on the map. */
	public List<MarkerOptions> getMarkers() {
		return mMarkers;
	}

	/** Test hook: a tap on the map at the given point. */
	public void performMapClick(LatLng latLng) {
		if (mOnMapClickListener != null) {
			mOnMapClickListener.onMapClick(latLng);
		}
	}
}
