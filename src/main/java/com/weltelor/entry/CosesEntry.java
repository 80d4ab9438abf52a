package com.weltelor.entry;

import java.util.List;

/***
 * 修改项目内容
 */
public class CosesEntry {
	
	/**
	 * The three lists are kept as given and may be null until set; callers should check before
	 * iterating.
	 */
	private List<CousesTypeEntry> type;
	private List<CousesDistEntry> dist;
	private List<CousesVenueEntry> venue;
	/**
	 * @return the type
	 */
	public List<CousesTypeEntry> getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(List<CousesTypeEntry> type) {
		this.type = type;
	}
	/**
	 * @return the dist
	 */
	public List<CousesDistEntry> getDist() {
		return dist;
	}
	/**
	 * @param dist the dist to set
	 */
	public void setDist(List<CousesDistEntry> dist) {
		this.dist = dist;
	}
	/**
	 * @return the venue
	 */
	public List<CousesVenueEntry> getVenue() {
		return venue;
	}
	/**
	 * @param venue the venue to set
	 */
	public void setVenue(List<CousesVenueEntry> venue) {
		this.venue = venue;
	}
	

}
