/*
 * Names the SearchCourse table and its columns and builds its CREATE statement with an
 * autoincrementing id.
 */
package com.weltelor.db;

public class SearchCourseTable {

	public static final String TABLE_NAME = "SearchCourse";
	public static final String _ID = "id";
	public static final String CONTENT = "content";

	public static final String CREATE_SQL = "CREATE TABLE SearchCourse( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + CONTENT + " TEXT )";
}
