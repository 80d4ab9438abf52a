/*
 * Read-only record of one trial class the user published, with its ids, names, contact, place,
 * time and status fields exposed only through getters. It implements Serializable, so a whole
 * instance can travel in an Intent extra or a Bundle, and every field added to it must stay
 * serializable for that to keep working.
 */
package com.weltelor.entry;

import java.io.Serializable;

/**
 * 我发布的体验课
 */
public class UserReleaseDataEntry implements Serializable {

	private String id;
	private String name;
	private String free;
	private int status;
	private int coaches_id;
	private String coaches_name;
	private String coach_mobile;
	private String coaches_address;
	private String avatar_url;
	private String district;
	private String date_time;
	private String start_time;
	private String out_trial_no;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getFree() {
		return free;
	}
	public int getStatus() {
		return status;
	}
	public int getCoaches_id() {
		return coaches_id;
	}
	public String getCoaches_name() {
		return coaches_name;
	}
	public String getCoach_mobile() {
		return coach_mobile;
	}
	public String getCoaches_address() {
		return coaches_address;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public String getDistrict() {
		return district;
	}
	public String getDate_time() {
		return date_time;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getOut_trial_no() {
		return out_trial_no;
	}
}
