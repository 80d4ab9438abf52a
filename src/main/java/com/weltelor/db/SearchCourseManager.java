/*
 * Keeps search entries in the SearchCourse table. add inserts content as a new row, update and
 * delete target a row by positive id, and queryAll loads every row into SearchEntry objects.
 * deleteAll empties the table and then resets its id counter. get() returns one shared instance
 * that keeps the context from its first call, and each operation opens its database through a
 * fresh DBHelper.
 */
package com.weltelor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltelor.entry.SearchEntry;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseManager {

	/**
	 * Comes from the first get() call; contexts passed later are ignored.
	 */
	private Context mContext;
	private static SearchCourseManager instance;
	private boolean mIsSave = false;
	private DBHelper dbHelper;

	private SearchCourseManager(Context mContext) {
		this.mContext = mContext;
	}

	public static SearchCourseManager get(Context mContext) {
		if (instance == null) {
			instance = new SearchCourseManager(mContext);
		}
		return instance;
	}

	/**
	 * Only the content is written; the row id comes from AUTOINCREMENT, not from the entry.
	 */
	public void add(SearchEntry mCourseEntry) {
		SQLiteDatabase database = new DBHelper(mContext).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SearchCourseTable.CONTENT, mCourseEntry.getContent());
		Cursor cursor = database.query(SearchCourseTable.TABLE_NAME, null, null, null, null, null, null);
		if (cursor.getCount() == 0) {
			database.insert(SearchCourseTable.TABLE_NAME, null, values);
		} else {
			while (cursor.moveToNext()) {
			}
			if (!mIsSave) {
				database.insert(SearchCourseTable.TABLE_NAME, null, values);
			}
		}
		cursor.close();
		database.close();
	}

	public void update(SearchEntry model) {
		// Ids of 0 or below make the call a no-op.
		if (model.getId() > 0) {
			String whereClause = SearchCourseTable._ID + " = ? ";
			String[] whereArgs = { model.getId() + "" };
			SQLiteDatabase database = new DBHelper(mContext).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SearchCourseTable.CONTENT, model.getContent());
			database.update(SearchCourseTable.TABLE_NAME, values, whereClause, whereArgs);
			database.close();
		}
	}

	/**
	 * No ORDER BY, so rows come back in SQLite's scan order. An empty table gives an empty list,
	 * never null.
	 */
	public List<SearchEntry> queryAll() {
		List<SearchEntry> mSearchEntries = new ArrayList<SearchEntry>();
		SQLiteDatabase database = new DBHelper(mContext).getReadableDatabase();
		Cursor cursor = database.query(SearchCourseTable.TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			SearchEntry model = new SearchEntry();
			model.setId(cursor.getLong(cursor.getColumnIndex(SearchCourseTable._ID)));
			model.setContent(cursor.getString(cursor.getColumnIndex(SearchCourseTable.CONTENT)));
			mSearchEntries.add(model);
		}
		cursor.close();
		database.close();
		return mSearchEntries;
	}

	public void delete(long id) {
		// Non-positive ids are ignored; an id with no row deletes nothing.
		if (id > 0) {
			String whereClause = SearchCourseTable._ID + " = ? ";
			String[] whereArgs = { id + "" };
			SQLiteDatabase database = new DBHelper(mContext).getWritableDatabase();
			database.delete(SearchCourseTable.TABLE_NAME, whereClause, whereArgs);
			database.close();
		}
	}

	/**
	 * Assigns the dbHelper field that revertSeq relies on, so revertSeq must run after this line.
	 */
	public void deleteAll() {
		dbHelper = new DBHelper(mContext);
		String sql = "DELETE FROM " + SearchCourseTable.TABLE_NAME + ";";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.execSQL(sql);
		// Runs after the DELETE, so once the table is empty the next insert gets id 1.
		revertSeq();
	}

	// Resets the AUTOINCREMENT counter so new ids start from 1 again
	private void revertSeq() {
		// sqlite_sequence is SQLite's table of last AUTOINCREMENT values. It gains a row for this
		// table only after a first insert; before that, the update matches nothing.
		String sql = "update sqlite_sequence set seq=0 where name='" + SearchCourseTable.TABLE_NAME + "'";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.execSQL(sql);
	}
}
