/*
 * Describes one consumption entry that is not yet complete: coach id and name, course name, fee,
 * serial number and time. The constructor sets all of these strings, and plain getters and setters
 * expose them. Unlike ConSumption, it has no user or course id, no comment fields and no display
 * flag.
 */
package com.weltelor.entry;

import java.io.Serializable;

/**
 * 
 * @ClassName: NonConSumption
 * @Description: 未完消费列表
 * 
 */
public class NonConSumption implements Serializable{

	private static final long serialVersionUID = 1L;
	private String Coach_id;//教练ID
	private String CoachName;
	private String CourseName;//课程名称
	private String CourseMoney;//课程费用
	private String SerialNumber;//课程序号
	private String Time;//时间
	
	
	
	/**
	 * The coach name is the last argument although its field is declared second, so callers must
	 * pass it after the time value; all six arguments are strings, so a wrong order compiles
	 * silently.
	 */
	public NonConSumption(String coach_id, String courseName,
			String courseMoney, String serialNumber, String time,
			String coachName) {
		super();
		Coach_id = coach_id;
		CourseName = courseName;
		CourseMoney = courseMoney;
		SerialNumber = serialNumber;
		Time = time;
		CoachName = coachName;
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
	
	
}
