/*
 * Stores the local user record in UserTable through the shared DBHelper. save inserts a full row.
 * The update overloads rewrite a whole entry, one text column or one image column by _id, and
 * delete removes by _id. query returns the last row read. Photos are stored as JPEG bytes in a
 * BLOB column and decoded back into Bitmaps on read. get() returns one shared instance that keeps
 * the first context passed in.
 */
package com.weltelor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.weltelor.entry.UserEntry;

import java.io.ByteArrayOutputStream;

public class UserManager {
	/**
	 * Comes from the first get() call; contexts passed later are ignored.
	 */
	private Context mContext;
	private static UserManager instance;

	private UserManager(Context mContext) {
		this.mContext = mContext;
	}

	public static UserManager get(Context mContext) {
		if (instance == null) {
			instance = new UserManager(mContext);
		}
		return instance;
	}

	/**
	 * Each call adds a new row and never replaces an existing one. Null is ignored, and _id is
	 * assigned by AUTOINCREMENT.
	 */
	public void save(UserEntry userEntry) {

		if (userEntry != null) {
			ContentValues contentValues = getContentValues(userEntry);
			SQLiteDatabase sqLiteDatabase = DBHelper.get(mContext).getWritableDatabase();
			sqLiteDatabase.insert(UserTable.TABLE_NAME, null, contentValues);
			sqLiteDatabase.close();
		}
	}

	/***
	 * 修改用户信息
	 * 
	 * @param mUserEntry
	 */
	public void update(UserEntry mUserEntry) {
		// Needs a non-null entry with a positive id. Every text column is overwritten, but
		// UserPhoto is written only when the entry holds a Bitmap, so an entry without a photo
		// keeps the stored image.
		if (mUserEntry != null && mUserEntry.getId() > 0) {
			ContentValues contentValues = getContentValues(mUserEntry);
			String whereClause = UserTable._ID + " = ? ";
			String whereArgs[] = { String.valueOf(mUserEntry.getId()) };
			SQLiteDatabase database = DBHelper.get(mContext).getWritableDatabase();
			database.update(UserTable.TABLE_NAME, contentValues, whereClause, whereArgs);
			database.close();
		}
	}

	/**
	 * key is used directly as the column name and must be one of UserTable's columns. An empty key
	 * or value makes the call a no-op, and an id with no row updates nothing.
	 */
	public void update(String key, String valus, long id) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(valus)) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(key, valus);
			String whereClause = UserTable._ID + " = ? ";
			String whereArgs[] = { String.valueOf(id) };
			SQLiteDatabase database = DBHelper.get(mContext).getWritableDatabase();
			database.update(UserTable.TABLE_NAME, contentValues, whereClause, whereArgs);
			database.close();
		}
	}

	/**
	 * Encodes the bitmap with Bitmap2Bytes and stores it under column key. A null bitmap makes the
	 * call a no-op.
	 */
	public void update(String key, Bitmap mBitmap, long id) {
		if (mBitmap != null) {
			byte[] imgBytes = Bitmap2Bytes(mBitmap);
			ContentValues values = new ContentValues();
			values.put(key, imgBytes);
			String whereClause = UserTable._ID + " = ? ";
			String whereArgs[] = { String.valueOf(id) };
			SQLiteDatabase database = DBHelper.get(mContext).getWritableDatabase();
			database.update(UserTable.TABLE_NAME, values, whereClause, whereArgs);
			database.close();
		}
	}

	public void delete(long id) {
		// Non-positive ids are ignored.
		if (id > 0) {
			String whereClause = UserTable._ID + " = ? ";
			String whereArgs[] = { String.valueOf(id) };
			SQLiteDatabase database = DBHelper.get(mContext).getWritableDatabase();
			database.delete(UserTable.TABLE_NAME, whereClause, whereArgs);
			database.close();
		}
	}

	/**
	 * Each row read replaces the previous result, so with several rows the last one in cursor
	 * order wins. An empty table returns null.
	 */
	public UserEntry query() {
		UserEntry mUserEntry = null;
		SQLiteDatabase database = DBHelper.get(mContext).getReadableDatabase();
		Cursor cursor = database.query(UserTable.TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			mUserEntry = getUserEntryFromCursor(cursor);
		}
		cursor.close();
		database.close();
		return mUserEntry;
	}

	private UserEntry getUserEntryFromCursor(Cursor mCursor) {
		UserEntry mUserEntry = new UserEntry();
		// Columns are found by name, so the constants must match the names in
		// UserTable.CRETAE_SQL.
		long id = mCursor.getLong(mCursor.getColumnIndex(UserTable._ID));
		String mPhone = mCursor.getString(mCursor.getColumnIndex(UserTable.UserPhone));
		String mUserId = mCursor.getString(mCursor.getColumnIndex(UserTable.UserId));
		String mUserName = mCursor.getString(mCursor.getColumnIndex(UserTable.UserName));
		String mUserGender = mCursor.getString(mCursor.getColumnIndex(UserTable.UserGender));
		String mUserPhotoString = mCursor.getString(mCursor.getColumnIndex(UserTable.UserPhotoString));
		String mIs_Coach=mCursor.getString(mCursor.getColumnIndex(UserTable.IS_COACH));
		String Api_key=mCursor.getString(mCursor.getColumnIndex(UserTable.API_KEY));
		byte[] mPhoto = mCursor.getBlob(mCursor.getColumnIndex(UserTable.UserPhoto));
		// A null or empty blob leaves the entry's Bitmap unset, so it is not decoded.
		if (mPhoto != null && mPhoto.length > 0) {
			mUserEntry.setUserPhoto(BitmapFactory.decodeByteArray(mPhoto, 0, mPhoto.length));
		}
		mUserEntry.setId(id);
		mUserEntry.setPhone(mPhone);
		mUserEntry.setIs_Coach(mIs_Coach);
		mUserEntry.setUser_id(mUserId);
		mUserEntry.setUser_name(mUserName);
		mUserEntry.setUser_gender(mUserGender);
		mUserEntry.setUser_photo(mUserPhotoString);
		mUserEntry.setApi_key(Api_key);
		return mUserEntry;
	}

	/**
	 * _id is never put, so an insert gets a new id and an update keeps the row's id.
	 */
	private ContentValues getContentValues(UserEntry mUserEntry) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(UserTable.UserPhone, mUserEntry.getPhone());
		contentValues.put(UserTable.UserId, mUserEntry.getUser_id());
		contentValues.put(UserTable.UserName, mUserEntry.getUser_name());
		contentValues.put(UserTable.UserGender, mUserEntry.getUser_gender());
		contentValues.put(UserTable.IS_COACH, mUserEntry.getIs_Coach());
		contentValues.put(UserTable.API_KEY, mUserEntry.getApi_key());
		contentValues.put(UserTable.UserPhotoString, mUserEntry.getUser_photo());
		// Without a Bitmap, UserPhoto is left out of the values entirely rather than set to null.
		if (mUserEntry.getUserPhoto() != null) {
			Bitmap bitmap = mUserEntry.getUserPhoto();
			byte[] imgBytes = Bitmap2Bytes(bitmap);
			contentValues.put(UserTable.UserPhoto, imgBytes);
		}
		return contentValues;
	}

	/**
	 * Lossy JPEG at quality 90: transparency is lost, and each save recompresses the image.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}
}
