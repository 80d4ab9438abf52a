/*
 * Describes one consumed course entry for display: coach, user and course keys, course name and
 * fee, serial number, time, comment text and number, and a flag for showing the serial number and
 * time. The constructor sets every value at once, and plain setters may change them later. No
 * method derives or checks anything, so every value, including the fee, stays a string exactly as
 * supplied.
 */
package com.weltelor.entry;

import java.io.Serializable;

/**
 * 
 * @ClassName: ConSumption
 * @Description: 已经消费列表
 * 
 */
public class ConSumption implements Serializable{

	/**
	 * Java serialization compares this value when reading serialized forms, so changing the fields
	 * without care can make earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String Coach_id;//教练ID
	private String CoachName;//我的教练姓名
	private String CourseName;//课程名称
	private String CourseMoney;//课程费用
	private String SerialNumber;//课程序号
	private String Time;//时间
	private String CommentText;//评语内容
	private String CommentNumber;//评语序号
	private boolean mShowNumber;//是否显示课程序号与时间
	private String Course_id;
	private String User_id;
	
	/**
	 * Argument order differs from field order: the user and course ids follow the coach id, and
	 * the coach name comes last, after the boolean flag. A call such as new ConSumption(c, u, k,
	 * name, fee, no, time, text, cno, true, coachName) must keep that sequence, because swapping
	 * two neighbouring string arguments still compiles.
	 */
	public ConSumption(String coach_id, String user_id,String course_id, String courseName,
			String courseMoney, String serialNumber, String time,
			String commentText, String commentNumber, boolean mShowNumber,
			String coachName) {
		super();
		Coach_id = coach_id;
		this.User_id = user_id;
		this.Course_id = course_id;
		CourseName = courseName;
		CourseMoney = courseMoney;
		SerialNumber = serialNumber;
		Time = time;
		CommentText = commentText;
		CommentNumber = commentNumber;
		this.mShowNumber = mShowNumber;
		CoachName = coachName;
	}
	
	

	public String getUser_id() {
		return User_id;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public String getCourse_id() {
		return Course_id;
	}

	public void setCourse_id(String course_id) {
		Course_id = course_id;
	}

	public String getCoach_id() {
		return Coach_id;
	}
	public void setCoach_id(String coach_id) {
		Coach_id = coach_id;
	}
	public String getCoachName() {
		return CoachName;
	}
	public void setCoachName(String coachName) {
		CoachName = coachName;
	}
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public String getCourseMoney() {
		return CourseMoney;
	}
	public void setCourseMoney(String courseMoney) {
		CourseMoney = courseMoney;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getCommentText() {
		return CommentText;
	}
	public void setCommentText(String commentText) {
		CommentText = commentText;
	}
	public String getCommentNumber() {
		return CommentNumber;
	}
	public void setCommentNumber(String commentNumber) {
		CommentNumber = commentNumber;
	}
	public boolean ismShowNumber() {
		return mShowNumber;
	}
	public void setmShowNumber(boolean mShowNumber) {
		this.mShowNumber = mShowNumber;
	}
	
	
	
}
