/*
 * Stores coach records in the SQLite table described by CoachEntryTable and reads them back as
 * CoachEntry objects. get creates one shared instance lazily; each public method opens the
 * database through DBHelper, does one insert, update, delete or full query, and closes it.
 * getContentValues turns an entry into column values, turning the photo into JPEG bytes and the
 * type list into a Gson JSON string, and getCoachEntryFromCursor reverses both. update and delete
 * act only on ids greater than zero.
 */
package com.weltelor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weltelor.entry.CoachEntry;
import com.weltelor.entry.CoashType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CoachEntryManager {

	/**
	 * Created on the first get call and kept for the process; later calls ignore their context
	 * argument.
	 */
	private static CoachEntryManager instance;
	private Context mContext;

	private CoachEntryManager(Context context) {

		this.mContext = context;
	}

	public static CoachEntryManager get(Context context) {

		if (instance == null) {

			instance = new CoachEntryManager(context);
		}
		return instance;
	}

	/**
	 * 插入信息
	 * 
	 * @param entry
	 */
	public void save(CoachEntry entry) {

		// A null entry is ignored without error.
		if (entry != null) {
			ContentValues cv = getContentValues(entry);
			SQLiteDatabase db = DBHelper.get(mContext).getWritableDatabase();
			// _id is assigned by AUTOINCREMENT; the row id that insert returns is not used, so the
			// entry's own id is unchanged.
			db.insert(CoachEntryTable.TABLE_NAME, null, cv);
			db.close();
		}

	}

	/**
	 * 更新信息
	 * 
	 * @param contact
	 */
	public void update(CoachEntry contact) {

		// Ids of zero or less count as unsaved and are skipped.
		if (contact != null && contact.getId() > 0) {
			// Columns left out of cv, such as a null photo or an empty type list, keep their
			// stored values on update.
			ContentValues cv = getContentValues(contact);
			String whereClause = CoachEntryTable._ID + " = ? ";
			String[] whereArgs = new String[] { String
					.valueOf(contact.getId()) };
			SQLiteDatabase db = DBHelper.get(mContext).getWritableDatabase();
			db.update(CoachEntryTable.TABLE_NAME, cv, whereClause, whereArgs);
			db.close();
		}

	}

	/**
	 * 删除某人信息
	 * 
	 * @param id
	 */
	public void delete(long id) {

		if (id > 0) {
			String whereClause = CoachEntryTable._ID + " = ? ";
			String[] whereArgs = new String[] { String.valueOf(id) };
			SQLiteDatabase db = DBHelper.get(mContext).getWritableDatabase();
			db.delete(CoachEntryTable.TABLE_NAME, whereClause, whereArgs);
			db.close();
		}

	}

	/**
	 * 查找列表
	 * 
	 * @return
	 */
	public List<CoachEntry> query() {

		List<CoachEntry> list = new ArrayList<CoachEntry>();
		SQLiteDatabase db = DBHelper.get(mContext).getReadableDatabase();
		Cursor cursor = db.query(CoachEntryTable.TABLE_NAME, null, null, null,
				null, null, null);
		// No orderBy is given, so rows come in whatever order SQLite returns them.
		while (cursor.moveToNext()) {
			CoachEntry entry = getCoachEntryFromCursor(cursor);
			list.add(entry);
		}
		cursor.close();
		db.close();
		return list;

	}

	private CoachEntry getCoachEntryFromCursor(Cursor cursor) {

		CoachEntry entry = new CoachEntry();
		long id = cursor.getLong(cursor.getColumnIndex(CoachEntryTable._ID));
		String CoachName = cursor.getString(cursor
				.getColumnIndex(CoachEntryTable.CoachName));
		String CoachNumber = cursor.getString(cursor
				.getColumnIndex(CoachEntryTable.CoachNumber));
		byte[] CoachPhoto = cursor.getBlob(cursor.getColumnIndex(CoachEntryTable.CoachPhoto));
		String CoachSex = cursor.getString(cursor
				.getColumnIndex(CoachEntryTable.CoachSex));
		String CoachTypeList = cursor.getString(cursor
				.getColumnIndex(CoachEntryTable.CoachTypeList));
		cursor.getString(cursor
				.getColumnIndex(CoachEntryTable.EndTime));
		String Location = cursor.getString(cursor
				.getColumnIndex(CoachEntryTable.Location));
		String StartTime = cursor.getString(cursor
				.getColumnIndex(CoachEntryTable.StartTime));
		cursor.getString(cursor
				.getColumnIndex(CoachEntryTable.UpdateTime));
		
		
		// A NULL column means no list was stored, and the entry's list is then left unset.
		if(CoachTypeList!=null){
			
			Gson gson = new Gson();
			// TypeToken keeps the generic element type so Gson builds CoashType objects rather
			// than maps.
			Type type = new TypeToken<List<CoashType>>() {}.getType();
			List<CoashType> list = gson.fromJson(CoachTypeList, type);
			entry.setCoachTypeList(list);
			
		}

		if (CoachPhoto != null && CoachPhoto.length > 0) {
			// An empty blob is skipped; decodeByteArray returns null for bytes it cannot decode.
			entry.setCoachPhoto(BitmapFactory.decodeByteArray(CoachPhoto, 0, CoachPhoto.length));
		}
		
		entry.setId(id);
		entry.setCoachName(CoachName);
		entry.setCoachNumber(CoachNumber);
		entry.setCoachSex(CoachSex);
		// The Location column carries the brand value, matching getContentValues, which writes
		// getBrand into it; both sides must change together.
		entry.setBrand(Location);
		entry.setStartTime(StartTime);
		return entry;

	}

	private ContentValues getContentValues(CoachEntry contact) {

		ContentValues cv = new ContentValues();
		cv.put(CoachEntryTable.CoachName,contact.getCoachName());
		cv.put(CoachEntryTable.CoachNumber,contact.getCoachNumber());
		if(contact.getCoachPhoto()!=null){
			Bitmap mBitmap = contact.getCoachPhoto();
			byte[] mBytes = Bitmap2Bytes(mBitmap);
			cv.put(CoachEntryTable.CoachPhoto,mBytes);
		}
		cv.put(CoachEntryTable.CoachSex,contact.getCoachSex());
		
		List<CoashType> list = contact.getCoachTypeList();
		// Null or empty lists are not written, so after an insert the column is NULL and the
		// reader leaves the list unset.
		if(list!=null&&list.size()>0){
			Gson gson = new Gson();
			String string = gson.toJson(list);
			cv.put(CoachEntryTable.CoachTypeList,string );
		}
		
		cv.put(CoachEntryTable.Location,contact.getBrand());
		cv.put(CoachEntryTable.StartTime,contact.getStartTime());
		// Stamps each write with the current time in milliseconds, stored in a TEXT column.
		cv.put(CoachEntryTable.UpdateTime,System.currentTimeMillis());
		return cv;

	}
	
	
	  //Bitmap转byte  
	  public byte[] Bitmap2Bytes(Bitmap bm){
		  
		  
		    
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        // JPEG at quality 90 is lossy and has no alpha channel, so the bitmap read back
		        // after save and query does not have identical pixels and loses transparency.
		        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		        
		        return baos.toByteArray();
		}



}
