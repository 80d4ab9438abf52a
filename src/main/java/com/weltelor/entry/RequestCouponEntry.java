/*
 * Wraps the coupon response: an int code, a message and a list of CouponDataEntry coupons as data.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 优惠券网络请求
 */
public class RequestCouponEntry {

	private int code;
	private String message;
	private List<CouponDataEntry> data;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<CouponDataEntry> getData() {
		return data;
	}
}
