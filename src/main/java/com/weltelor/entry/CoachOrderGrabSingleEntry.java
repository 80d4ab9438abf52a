/*
 * Holds one open order a coach can take: order id, member id and mobile, date and start time,
 * sport category and name, district, avatar and class count, plus free and status values. All
 * fields are strings with plain getters and setters, so no field is validated or parsed, and any
 * field never set is null.
 */
package com.weltelor.entry;

public class CoachOrderGrabSingleEntry {
	private String id;
	private String members_id;
	/**
	 * date_time and start_time are separate strings; nothing here parses them or keeps them
	 * consistent.
	 */
	private String date_time;
	/**
	 * Free and status are kept as raw text. Any test on them must compare text, and null means the
	 * value was never set.
	 */
	private String free;
	private String status;
	private String sports_categories_id;
	private String district;
	private String start_time;
	private String sport_name;
	private String avatar_url;
	private String class_number;
	private String member_mobile;

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMembers_id() {
		return members_id;
	}

	public void setMembers_id(String members_id) {
		this.members_id = members_id;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSports_categories_id() {
		return sports_categories_id;
	}

	public void setSports_categories_id(String sports_categories_id) {
		this.sports_categories_id = sports_categories_id;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getSport_name() {
		return sport_name;
	}

	public void setSport_name(String sport_name) {
		this.sport_name = sport_name;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getClass_number() {
		return class_number;
	}

	public void setClass_number(String class_number) {
		this.class_number = class_number;
	}

}
