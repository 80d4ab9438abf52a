/*
 * Opens the SQLite file course.db at schema version 1 and creates its two tables the first time
 * the file is made. get() lazily builds one shared helper, while the public constructors each make
 * an independent one.
 */
package com.weltelor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "course.db";
	private static int VERSION = 1;

	public DBHelper(Context mContext) {
		super(mContext, DB_NAME, null, VERSION);
	}

	private static DBHelper instance;

	public static DBHelper get(Context mContext) {
		if (instance == null) {
			instance = new DBHelper(mContext);
		}
		return instance;
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file is first created. Schema edits reach existing installs
		// only through a higher VERSION and onUpgrade.
		database.execSQL(UserTable.CRETAE_SQL);
		database.execSQL(SearchCourseTable.CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int arg1, int arg2) {

	}

}
