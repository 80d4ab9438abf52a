// Stand-in for the Baidu Map SDK's MyLocationConfiguration (com.baidu.mapapi.map, old 3.x API): the stand-in map draws no location layer.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
