// Stand-in for the Baidu Location SDK's LocationClientOption (com.baidu.location, old 3.x/4.x API): only the setters the app calls.
package com.baidu.location;

/**
 * Location request options. The stand-in accepts and ignores them: LocationClient always reports
 * the same test position, with its address, once per start().
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
