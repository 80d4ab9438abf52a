/*
 * Declares the column names of the user table and the statement that creates it if it is absent.
 * The table has an autoincrementing _id, text columns for the user fields, and a BLOB column for
 * the photo bytes.
 */
package com.weltelor.db;

public class UserTable {
	public static final String TABLE_NAME = "UserTable";
	public static final String _ID = "_id";
	public static final String UserId = "UserId";
	public static final String UserName = "UserName";
	public static final String UserGender = "UserGender";
	public static final String UserPhotoString = "UserPhotoString";
	public static final String UserPhone = "UserPhone";
	public static final String UserPhoto = "UserPhoto";
	public static final String UpdateTime = "UpdateTime";
	public static final String IS_COACH = "IsCoach";
	public static final String API_KEY="api_key";

	/**
	 * UserManager reads and writes these columns by name, so renaming one here changes what it
	 * stores and loads.
	 */
	public static final String CRETAE_SQL = "CREATE TABLE if not exists " + TABLE_NAME + "("
												+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
												+ UserPhone + " TEXT ,"
												+ UserId + " TEXT ,"
												+ UserName + " TEXT ,"
												+ UserGender + " TEXT ,"
												+ UserPhotoString + " TEXT ,"
												+ UserPhoto + " BLOB ,"
												+IS_COACH+" TEXT ,"
												+API_KEY+" TEXT );";
}
