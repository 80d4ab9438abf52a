/*
 * Stores course records in SQLite through the columns of CourseEntryTable and reads them back as
 * CourseEntry objects. get lazily creates one shared instance; save, update, delete and query each
 * open the database through DBHelper for a single operation and close it afterwards.
 * getContentValues maps each text field straight to its column and turns a non-null photo into
 * JPEG bytes, and getCourseEntryFromCursor reads every column back and decodes the photo. update
 * and delete skip ids of zero or less.
 */
package com.weltelor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weltelor.entry.CourseEntry;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CourseEntryManager {

	/**
	 * Created on the first get call; later calls return it and ignore their context argument.
	 */
	private static CourseEntryManager instance;
	private Context mContext;

	private CourseEntryManager(Context context) {

		this.mContext = context;
	}

	public static CourseEntryManager get(Context context) {

		if (instance == null) {

			instance = new CourseEntryManager(context);
		}
		return instance;
	}

	/**
	 * 插入信息
	 * 
	 * @param entry
	 */
	public void save(CourseEntry entry) {

		// A null entry is ignored without error.
		if (entry != null) {
			ContentValues cv = getContentValues(entry);
			SQLiteDatabase db = DBHelper.get(mContext).getWritableDatabase();
			// The new row's id comes from AUTOINCREMENT and is not copied back into the entry.
			db.insert(CourseEntryTable.TABLE_NAME, null, cv);
			db.close();
		}

	}

	/**
	 * 更新信息
	 * 
	 * @param contact
	 */
	public void update(CourseEntry contact) {

		// Only entries with a positive id are written, since the id selects the row.
		if (contact != null && contact.getId() > 0) {
			// A null photo leaves the CoursePhoto column out, so its stored bytes stay as they
			// were.
			ContentValues cv = getContentValues(contact);
			String whereClause = CourseEntryTable._ID + " = ? ";
			String[] whereArgs = new String[] { String
					.valueOf(contact.getId()) };
			SQLiteDatabase db = DBHelper.get(mContext).getWritableDatabase();
			db.update(CourseEntryTable.TABLE_NAME, cv, whereClause, whereArgs);
			db.close();
		}

	}

	/**
	 * 删除某人信息
	 * 
	 * @param id
	 */
	public void delete(long id) {

		// Ids of zero or less match nothing and are skipped.
		if (id > 0) {
			String whereClause = CourseEntryTable._ID + " = ? ";
			String[] whereArgs = new String[] { String.valueOf(id) };
			SQLiteDatabase db = DBHelper.get(mContext).getWritableDatabase();
			db.delete(CourseEntryTable.TABLE_NAME, whereClause, whereArgs);
			db.close();
		}

	}

	/**
	 * 查找列表
	 * 
	 * @return
	 */
	public List<CourseEntry> query() {

		List<CourseEntry> list = new ArrayList<CourseEntry>();
		SQLiteDatabase db = DBHelper.get(mContext).getReadableDatabase();
		Cursor cursor = db.query(CourseEntryTable.TABLE_NAME, null, null, null,
				null, null, null);
		// No orderBy is given, so rows come in whatever order SQLite returns them.
		while (cursor.moveToNext()) {
			CourseEntry entry = getCourseEntryFromCursor(cursor);
			list.add(entry);
		}
		cursor.close();
		db.close();
		return list;

	}

	private CourseEntry getCourseEntryFromCursor(Cursor cursor) {

		CourseEntry entry = new CourseEntry();
		long id = cursor.getLong(cursor.getColumnIndex(CourseEntryTable._ID));
		String CoachName = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.CoachName));
		String Money = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.Money));
		String CourseType = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.CourseType));
		String CourseNumber = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.CourseNumber));
		String CourseName = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.CourseName));
		String CoachSex = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.CoachSex));
		String VenueName = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.VenueName));
		String CourseTime = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.CourseTime));
		String ChangGuanName = cursor.getString(cursor
				.getColumnIndex(CourseEntryTable.ChangGuanName));

		byte[] CoursePhoto = cursor.getBlob(cursor
				.getColumnIndex(CourseEntryTable.CoursePhoto));

		// An empty or NULL blob leaves the photo unset; decodeByteArray returns null for bytes it
		// cannot decode.
		if (CoursePhoto != null && CoursePhoto.length > 0) {
			entry.setCoursePhoto(BitmapFactory.decodeByteArray(CoursePhoto, 0,
					CoursePhoto.length));
		}

		entry.setId(id);
		entry.setCoachName(CoachName);
		entry.setMoney(Money);
		entry.setCourseType(CourseType);
		entry.setCourseNumber(CourseNumber);
		entry.setCourseName(CourseName);
		entry.setCoachSex(CoachSex);
		entry.setVenueName(VenueName);
		entry.setCourseTime(CourseTime);
		entry.setChangGuanName(ChangGuanName);
		return entry;

	}

	/**
	 * No value is put for UpdateTime, so that column is NULL after an insert and unchanged by an
	 * update.
	 */
	private ContentValues getContentValues(CourseEntry contact) {

		ContentValues cv = new ContentValues();
		cv.put(CourseEntryTable.CoachName, contact.getCoachName());
		cv.put(CourseEntryTable.Money, contact.getMoney());
		cv.put(CourseEntryTable.CourseType, contact.getCourseType());
		cv.put(CourseEntryTable.CourseNumber, contact.getCourseNumber());
		cv.put(CourseEntryTable.CourseName, contact.getCourseName());
		cv.put(CourseEntryTable.CoachSex, contact.getCoachSex());
		cv.put(CourseEntryTable.VenueName, contact.getVenueName());
		cv.put(CourseEntryTable.CourseTime, contact.getCourseTime());
		cv.put(CourseEntryTable.ChangGuanName, contact.getChangGuanName());

		if (contact.getCoursePhoto() != null) {
			Bitmap mBitmap = contact.getCoursePhoto();
			byte[] mBytes = Bitmap2Bytes(mBitmap);
			cv.put(CourseEntryTable.CoursePhoto, mBytes);
		}

		return cv;

	}

	// Bitmap转byte
	public byte[] Bitmap2Bytes(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 90 is lossy and has no alpha channel, so a saved and reloaded photo does
		// not have identical pixels.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);

		return baos.toByteArray();
	}

}
