/*
 * Read-only pair of an order's coach id and coach name, exposed only through getters.
 */
package com.weltelor.entry;

/**
 * 订单的教练
 */
public class UserOrderCoachInfoEntry {

	private String id;
	private String coaches_name;

	public String getId() {
		return id;
	}
	public String getCoaches_name() {
		return coaches_name;
	}
}
