/*
 * Implements Serializable, so a coupon can travel in an Intent or Bundle. Id and threshold are
 * ints, while cash, description and expiry are strings.
 */
package com.weltelor.entry;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponDataEntry implements Serializable {

	private int coupons_id;
	/**
	 * An int, so comparing it with a string price requires parsing the price.
	 */
	private int coupons_threshold;
	private String cash;
	private String description;
	private String expire_time;

	public int getCoupons_id() {
		return coupons_id;
	}
	public int getCoupons_threshold() {
		return coupons_threshold;
	}
	public String getCash() {
		return cash;
	}
	public String getDescription() {
		return description;
	}
	public String getExpire_time() {
		return expire_time;
	}
}
