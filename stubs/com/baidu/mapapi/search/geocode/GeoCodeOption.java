// Stand-in for the Baidu Map SDK's GeoCodeOption (com.baidu.mapapi.search.geocode, old 3.x API).
package com.baidu.mapapi.search.geocode;

/**
 * An address to find, within a city.
 */
public class GeoCodeOption {
	String mCity;
	String mAddress;

	public GeoCodeOption city(String city) {
		mCity = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		mAddress = address;
		return this;
	}
}
