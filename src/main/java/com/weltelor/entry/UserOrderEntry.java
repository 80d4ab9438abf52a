/*
 * Represents one user order: thirteen string fields for ids, counts, prices, status, text, trial
 * and auction markers and trade number, plus nested coach info and a list of comment entries. Only
 * getters exist and no field is assigned here, so every value starts null until other code fills
 * it in.
 */
package com.weltelor.entry;

import java.util.List;

public class UserOrderEntry {
	private String id;
	private String members_id;
	private String count;
	private String price;
	private String status;
	private String name;
	private String description;
	private String price_per_one;
	private String trial_count;
	private String class_hour;
	private String from_auction;
	/**
	 * A string rather than a boolean, so callers must compare its text to tell whether a trial
	 * applies.
	 */
	private String has_trial;
	private String out_trade_no;
	private UserOrderCoachInfoEntry get_coaches_info;
	private List<UserOrderCommentInfoEntry> get_comment_info;
	
	public String getId() {
		return id;
	}
	public String getMembers_id() {
		return members_id;
	}
	public String getCount() {
		return count;
	}
	public String getPrice() {
		return price;
	}
	public String getStatus() {
		return status;
	}
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public String getPrice_per_one() {
		return price_per_one;
	}
	public String getTrial_count() {
		return trial_count;
	}
	public String getClass_hour() {
		return class_hour;
	}
	public String getFrom_auction() {
		return from_auction;
	}
	public String getHas_trial() {
		return has_trial;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public UserOrderCoachInfoEntry getGet_coaches_info() {
		return get_coaches_info;
	}
	public List<UserOrderCommentInfoEntry> getGet_comment_info() {
		return get_comment_info;
	}

}
