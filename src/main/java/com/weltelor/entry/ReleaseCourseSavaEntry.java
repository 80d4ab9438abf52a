/*
 * Collects the inputs of one course form into a mutable bean that can be built empty and filled by
 * setters, or filled all at once through the all-argument constructor. Each accessor stores or
 * returns its value unchanged, and nothing parses, checks or converts anything. Every value is a
 * String except the two int fields and the photo list.
 */
package com.weltelor.entry;

import java.util.List;

public class ReleaseCourseSavaEntry {
	private String CourseName;
	private String CourseTypeName;
	private String CourseTypeid;
	private String CourseContent;
	/**
	 * Holds a list of Strings by reference; whatever list is passed in is the one kept.
	 */
	private List<String> CoursePhoto;
	private String CourseDuiXiang;
	/**
	 * CourseFangShi and CourseSheShi are ints, so they read as 0 when never set, unlike the String
	 * fields, which read as null.
	 */
	private int CourseFangShi;
	private String CourseAddress;
	private int CourseSheShi;
	/**
	 * The start and end dates are plain Strings with no order or format check between them.
	 */
	private String CourseStartDate;
	private String CourseEndDate;
	private String CourseTime;
	private String CourseWeek;
	private String CourseMoney;
	private String CourseKeShi;
	private String CourseYouHuiNumber;
	private String CourseYouHuiZheKou;
	private String CourseNumber;
	
	

	/**
	 * Leaves every String and the list null and both ints 0 until setters are called.
	 */
	public ReleaseCourseSavaEntry() {
		super();
	}


	/**
	 * Parameters follow the field declaration order, and fifteen of the eighteen are Strings, so
	 * two swapped arguments still compile and silently land in the wrong fields.
	 */
	public ReleaseCourseSavaEntry(String courseName, String courseTypeName,
			String courseTypeid, String courseContent,
			List<String> coursePhoto, String courseDuiXiang,
			int courseFangShi, String courseAddress, int courseSheShi,
			String courseStartDate, String courseEndDate, String courseTime,
			String courseWeek, String courseMoney, String courseKeShi,
			String courseYouHuiNumber, String courseYouHuiZheKou,
			String courseNumber) {
		super();
		CourseName = courseName;
		CourseTypeName = courseTypeName;
		CourseTypeid = courseTypeid;
		CourseContent = courseContent;
		// Stores the caller's list object rather than a copy, so later changes to that list are
		// visible here.
		CoursePhoto = coursePhoto;
		CourseDuiXiang = courseDuiXiang;
		CourseFangShi = courseFangShi;
		CourseAddress = courseAddress;
		CourseSheShi = courseSheShi;
		CourseStartDate = courseStartDate;
		CourseEndDate = courseEndDate;
		CourseTime = courseTime;
		CourseWeek = courseWeek;
		CourseMoney = courseMoney;
		CourseKeShi = courseKeShi;
		CourseYouHuiNumber = courseYouHuiNumber;
		CourseYouHuiZheKou = courseYouHuiZheKou;
		CourseNumber = courseNumber;
	}


	public String getCourseName() {
		return CourseName;
	}

	/**
	 * The parameter starts lowercase and the field uppercase, so this plain assignment targets the
	 * field without needing this.
	 */
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCourseTypeName() {
		return CourseTypeName;
	}

	public void setCourseTypeName(String courseTypeName) {
		CourseTypeName = courseTypeName;
	}

	public String getCourseTypeid() {
		return CourseTypeid;
	}

	public void setCourseTypeid(String courseTypeid) {
		CourseTypeid = courseTypeid;
	}

	public String getCourseContent() {
		return CourseContent;
	}

	public void setCourseContent(String courseContent) {
		CourseContent = courseContent;
	}

	public List<String> getCoursePhoto() {
		return CoursePhoto;
	}

	public void setCoursePhoto(List<String> coursePhoto) {
		CoursePhoto = coursePhoto;
	}

	public String getCourseDuiXiang() {
		return CourseDuiXiang;
	}

	public void setCourseDuiXiang(String courseDuiXiang) {
		CourseDuiXiang = courseDuiXiang;
	}

	public int getCourseFangShi() {
		return CourseFangShi;
	}

	public void setCourseFangShi(int courseFangShi) {
		CourseFangShi = courseFangShi;
	}

	public String getCourseAddress() {
		return CourseAddress;
	}

	public void setCourseAddress(String courseAddress) {
		CourseAddress = courseAddress;
	}

	public int getCourseSheShi() {
		return CourseSheShi;
	}

	public void setCourseSheShi(int courseSheShi) {
		CourseSheShi = courseSheShi;
	}

	public String getCourseStartDate() {
		return CourseStartDate;
	}

	public void setCourseStartDate(String courseStartDate) {
		CourseStartDate = courseStartDate;
	}

	public String getCourseEndDate() {
		return CourseEndDate;
	}

	public void setCourseEndDate(String courseEndDate) {
		CourseEndDate = courseEndDate;
	}

	public String getCourseTime() {
		return CourseTime;
	}

	public void setCourseTime(String courseTime) {
		CourseTime = courseTime;
	}

	public String getCourseWeek() {
		return CourseWeek;
	}

	public void setCourseWeek(String courseWeek) {
		CourseWeek = courseWeek;
	}

	public String getCourseMoney() {
		return CourseMoney;
	}

	public void setCourseMoney(String courseMoney) {
		CourseMoney = courseMoney;
	}

	public String getCourseKeShi() {
		return CourseKeShi;
	}

	public void setCourseKeShi(String courseKeShi) {
		CourseKeShi = courseKeShi;
	}

	public String getCourseYouHuiNumber() {
		return CourseYouHuiNumber;
	}

	public void setCourseYouHuiNumber(String courseYouHuiNumber) {
		CourseYouHuiNumber = courseYouHuiNumber;
	}

	public String getCourseYouHuiZheKou() {
		return CourseYouHuiZheKou;
	}

	public void setCourseYouHuiZheKou(String courseYouHuiZheKou) {
		CourseYouHuiZheKou = courseYouHuiZheKou;
	}

	public String getCourseNumber() {
		return CourseNumber;
	}

	public void setCourseNumber(String courseNumber) {
		CourseNumber = courseNumber;
	}

	

	

}
