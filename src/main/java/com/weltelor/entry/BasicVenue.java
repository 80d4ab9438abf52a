/*
 * Pairs two parallel string arrays, locations and venue names, which are passed in together
 * through the constructor.
 */
package com.weltelor.entry;

/**
 * 发起拼场列表界面所列提供的类别
 */
public class BasicVenue {
	
	private String[] mLocation;
	private String[] mVenueName;
	
	/**
	 * Keeps both array references as given; nothing checks that the two arrays have equal length,
	 * so callers pairing them by index must ensure it.
	 */
	public BasicVenue(String[] mLocation, String[] mVenueName) {
		super();
		this.mLocation = mLocation;
		this.mVenueName = mVenueName;
	}
	public String[] getmLocation() {
		return mLocation;
	}
	public void setmLocation(String[] mLocation) {
		this.mLocation = mLocation;
	}
	public String[] getmVenueName() {
		return mVenueName;
	}
	public void setmVenueName(String[] mVenueName) {
		this.mVenueName = mVenueName;
	}
	
	

}
