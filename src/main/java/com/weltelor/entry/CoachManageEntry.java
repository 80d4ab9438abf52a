/*
 * A coach row in coach management: id, picture, name, hours, gender and score, plus today's orders
 * and spent and unspent figures. It also holds a nested venue object and a list of sport types.
 * Numeric figures are strings.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 教练管理的教练信息
 */
public class CoachManageEntry {

	private String id;
	private String picture;
	private String coaches_name;
	private String hours;
	private String gender;
	private String score;
	/**
	 * today_order, no_spend and spend are strings, so totals need parsing.
	 */
	private String today_order;
	private String no_spend;
	private String spend;
	/**
	 * Null until assigned, like the sport-type list below.
	 */
	private CousesVenueEntry get_venue_info;
	private List<CoachManageTypeEntry> get_sport_type;

	public String getId() {
		return id;
	}
	public String getPicture() {
		return picture;
	}
	public String getCoaches_name() {
		return coaches_name;
	}
	public String getHours() {
		return hours;
	}
	public String getGender() {
		return gender;
	}
	public String getScore() {
		return score;
	}
	public String getToday_order() {
		return today_order;
	}
	public String getNo_spend() {
		return no_spend;
	}
	public String getSpend() {
		return spend;
	}
	public CousesVenueEntry getGet_venue_info() {
		return get_venue_info;
	}
	public List<CoachManageTypeEntry> getGet_sport_type() {
		return get_sport_type;
	}
}
