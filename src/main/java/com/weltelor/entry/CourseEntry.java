/*
 * Holds a course record for display: course id, optional decoded photo, coach name and sex, price,
 * type, number, name, venue name, time and ChangGuanName. The full constructor fills every field
 * except the numeric id, which stays 0 until setId is called. The empty constructor leaves all
 * references null and relies on the setters.
 */
package com.weltelor.entry;

import android.graphics.Bitmap;

public class CourseEntry {
	/**
	 * A long, distinct from the string Course_id; the two are set separately and never linked.
	 */
	private long id;
	private String Course_id;
	/**
	 * The Bitmap is held by reference, so getCoursePhoto returns whatever object the caller passed
	 * in.
	 */
	private Bitmap CoursePhoto;
	private String CoachName;
	/**
	 * Price is text, so totals or comparisons need parsing, and nothing stops a null or
	 * non-numeric value.
	 */
	private String Money;
	private String CourseType;
	private String CourseNumber;
	private String CourseName;
	private String CoachSex;
	private String VenueName;
	private String CourseTime;
	private String ChangGuanName;



	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCourse_id() {
		return Course_id;
	}

	public void setCourse_id(String course_id) {
		Course_id = course_id;
	}

	public CourseEntry() {
	}
	/**
	 * Assigns each argument straight to its field with no checks; the courseId argument goes to
	 * Course_id.
	 */
	public CourseEntry(String courseId, Bitmap coursePhoto, String coachName, String money, String courseType, String courseNumber, String courseName, String coachSex, String venueName, String courseTime, String changGuanName) {
		this.Course_id = courseId;
		CoursePhoto = coursePhoto;
		CoachName = coachName;
		Money = money;
		CourseType = courseType;
		CourseNumber = courseNumber;
		CourseName = courseName;
		CoachSex = coachSex;
		VenueName = venueName;
		CourseTime = courseTime;
		ChangGuanName = changGuanName;
	}
	public Bitmap getCoursePhoto() {
		return CoursePhoto;
	}

	public void setCoursePhoto(Bitmap coursePhoto) {
		CoursePhoto = coursePhoto;
	}

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getCourseType() {
		return CourseType;
	}

	public void setCourseType(String courseType) {
		CourseType = courseType;
	}

	public String getCourseNumber() {
		return CourseNumber;
	}

	public void setCourseNumber(String courseNumber) {
		CourseNumber = courseNumber;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCoachSex() {
		return CoachSex;
	}

	public void setCoachSex(String coachSex) {
		CoachSex = coachSex;
	}

	public String getVenueName() {
		return VenueName;
	}

	public void setVenueName(String venueName) {
		VenueName = venueName;
	}

	public String getCourseTime() {
		return CourseTime;
	}

	public void setCourseTime(String courseTime) {
		CourseTime = courseTime;
	}

	public String getChangGuanName() {
		return ChangGuanName;
	}

	public void setChangGuanName(String changGuanName) {
		ChangGuanName = changGuanName;
	}

}
