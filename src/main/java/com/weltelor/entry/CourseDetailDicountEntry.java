/*
 * Holds one discount rule as two strings, a threshold and a value. Neither is parsed or compared
 * here, so applying the discount is left to the caller.
 */
package com.weltelor.entry;

public class CourseDetailDicountEntry {
	private String discount_threshold;
	private String discount_value;
	public String getDiscount_threshold() {
		return discount_threshold;
	}
	public void setDiscount_threshold(String discount_threshold) {
		this.discount_threshold = discount_threshold;
	}
	public String getDiscount_value() {
		return discount_value;
	}
	public void setDiscount_value(String discount_value) {
		this.discount_value = discount_value;
	}
	
	

}
