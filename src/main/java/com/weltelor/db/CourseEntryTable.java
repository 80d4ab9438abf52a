/*
 * Defines the column names and CREATE TABLE statement used by CourseEntryManager for course
 * records.
 */
package com.weltelor.db;

/**
 * 课程 表结构
 */
public class CourseEntryTable {

	static final String TABLE_NAME = "CoachEntryTable";
	static final String _ID = "_id";
    static final String CoursePhoto = "CoursePhoto";
	static final String CoachName = "CoachName";
	static final String Money = "Money";
	static final String CourseType = "CourseType";
	static final String CourseNumber = "CourseNumber";
	static final String CourseName = "CourseName";
	static final String CoachSex = "CoachSex";
	static final String VenueName = "VenueName";
	static final String CourseTime = "CourseTime";
	static final String ChangGuanName = "ChangGuanName";
	static final String UpdateTime = "updateTime";
	
	/**
	 * The if not exists clause lets the statement run more than once; _id autoincrements, the
	 * photo is a BLOB and every other column is TEXT.
	 */
	static final String CRETAE_SQL = "CREATE TABLE if not exists " + TABLE_NAME + " ("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ CoursePhoto + " BLOB ,"
			+ CoachName + " TEXT ,"
			+ Money + " TEXT ,"
			+ CourseType + " TEXT ,"
			+ CourseNumber + " TEXT ,"
			+ CourseName + " TEXT ,"
			+ CoachSex + " TEXT ,"
			+ VenueName + " TEXT ,"
			+ CourseTime + " TEXT ,"
			+ ChangGuanName + " TEXT ,"
			+ UpdateTime + " TEXT );";
	
}
