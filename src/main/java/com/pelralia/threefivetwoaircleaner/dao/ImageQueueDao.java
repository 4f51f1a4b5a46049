/*
 * Treats t_image_queue as a per-user first-in, first-out queue of image names. getFirst peeks at
 * the entry with the smallest operation_time, and removeItem deletes that entry by _id once the
 * caller has handled it.
 */
package com.pelralia.threefivetwoaircleaner.dao;

import android.database.Cursor;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.domain.Reading;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

public class ImageQueueDao {
	
	private PreferenceStore session;
	
	public ImageQueueDao(){
		MyApplication app = MyApplication.getInstance();
		session = new PreferenceStore(app);
	}
	
	/**
	 * Returns null when the user's queue is empty.
	 */
	public Reading getFirst(){
		// Ascending operation_time puts the oldest entry first, and only that first row is read.
		String sql = "SELECT * FROM t_image_queue WHERE username=? ORDER BY operation_time";
		String[] selectionArgs = new String[]{
				session.getUsername()
		};
		DatabaseHelper helper = DatabaseHelper.getInstance();
		Cursor cursor = helper.query(sql, selectionArgs);
		Reading reading = null;
		if(cursor.moveToFirst()){
			reading = new Reading();
			reading.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			reading.setImageName(cursor.getString(cursor.getColumnIndex("image_name")));
			reading.setOperationTime(cursor.getLong(cursor.getColumnIndex("operation_time")));
		}
		cursor.close();
		return reading;
	}
	
	/**
	 * Deletes by _id, so pass the Reading returned by getFirst.
	 */
	public void removeItem(Reading reading){
		DatabaseHelper helper = DatabaseHelper.getInstance();
		// Deleting by _id removes only this entry, even if other entries share its image name.
		helper.delete("t_image_queue", "_id=?", new String[]{reading.getId()+""});
	}

}
