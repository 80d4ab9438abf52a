// Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location, old 3.x/4.x API): only the members the app reads.
package com.baidu.location;

/**
 * One location fix, as LocationClient reports it to its listeners.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final int mLocType;
	private final String mAddrStr;

	BDLocation(double latitude, double longitude, float radius, int locType, String addrStr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mLocType = locType;
		mAddrStr = addrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public int getLocType() {
		return mLocType;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
