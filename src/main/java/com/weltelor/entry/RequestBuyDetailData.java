/*
 * Holds purchase details for a course: name, place, price, start day and teaching time as strings,
 * plus a nested discount object.
 */
package com.weltelor.entry;

/**
 * 购买详情
 */
public class RequestBuyDetailData {

	private String course_name;
	private String place;
	private String price;
	private String start_day;
	private String teach_time;
	/**
	 * Stocks is the only int here; price stays a string, so only stocks can be compared without
	 * parsing.
	 */
	private int stocks;
	private CourseDetailDicountEntry discount;

	public String getCourse_name() {
		return course_name;
	}
	public String getPlace() {
		return place;
	}
	public String getPrice() {
		return price;
	}
	public String getStart_day() {
		return start_day;
	}
	public String getTeach_time() {
		return teach_time;
	}
	public int getStocks() {
		return stocks;
	}
	public CourseDetailDicountEntry getDiscount() {
		return discount;
	}
}
