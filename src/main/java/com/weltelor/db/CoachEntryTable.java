/*
 * Defines the column names and the CREATE TABLE statement for coach records; the package-private
 * constants are read by CoachEntryManager.
 */
package com.weltelor.db;

/**
 * 教练证书 表结构
 */
public class CoachEntryTable {

	static final String TABLE_NAME = "CoachEntryTable";
	static final String _ID = "_id";
    static final String CoachPhoto = "CoachPhoto";
	static final String CoachName = "CoachName";
	static final String CoachSex = "CoachSex";
	static final String CoachNumber = "CoachNumber";
	static final String StartTime = "StartTime";
	static final String EndTime = "EndTime";
	static final String Location = "Location";
	static final String CoachTypeList = "CoachTypeList";
	static final String UpdateTime = "updateTime";
	
	/**
	 * With if not exists, running the statement again does nothing once the table is there; _id is
	 * an autoincrementing integer key, the photo is a BLOB and every other column is TEXT.
	 */
	static final String CRETAE_SQL = "CREATE TABLE if not exists " + TABLE_NAME + " ("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ CoachPhoto + " BLOB ,"
			+ CoachName + " TEXT ,"
			+ CoachSex + " TEXT ,"
			+ CoachNumber + " TEXT ,"
			+ StartTime + " TEXT ,"
			+ EndTime + " TEXT ,"
			+ Location + " TEXT ,"
			+ CoachTypeList + " TEXT ,"
			+ UpdateTime + " TEXT );";
	
}
