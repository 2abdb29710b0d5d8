/*
 * Keeps blood sugar readings in iac_bloodsugar: two values named fbg and pbg plus a time, keyed by
 * user, date and time. Every method opens a database through the helper, does one query or
 * statement and closes it, so no call order is required. The single-day and map readers pass the
 * two values through a float conversion, while getUnuploaded copies them as the stored text. The
 * writers insert, update or delete one row, or set its upload flag. Rows are picked for upload
 * where isupload is 0, and markUploaded stores the flag the caller has set on the entity.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BloodSugarDao {
	/**
	 * Each DAO instance owns one helper. Every method opens and closes its own database from it.
	 */
	InurseDbHelper dbHelper = null;

	public BloodSugarDao(Context context) {
		dbHelper = new InurseDbHelper(context);
	}

	public BloodSugarEntity getByUserAndDate(String userId, String date){
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from iac_bloodsugar where ub_id=? and ud_date=?",
								new String[]{userId,date});
		
		// If the day has several rows, only the first one is read. With no rows, a new entity
		// holding just the user and date is returned instead of null.
		int rowcount = cursor.getCount();
		BloodSugarEntity rec = null;
		if(rowcount>0){
			cursor.moveToFirst();
			rec = new BloodSugarEntity();
			rec.userId = cursor.getString(cursor.getColumnIndex("ub_id"));
			rec.date = cursor.getString(cursor.getColumnIndex("ud_date"));
			rec.time = cursor.getString(cursor
					.getColumnIndex("bs_time"));
			
			// getString returns null for an SQL NULL, so a missing value is detected before
			// getFloat runs, because getFloat would give 0 for NULL. A stored 5.6 becomes "5.6"
			// and a stored 6 becomes "6.0".
			if(cursor.getString(cursor.getColumnIndex("bs_fbg"))!=null){
				rec.fbg = String.valueOf(cursor.getFloat(cursor.getColumnIndex("bs_fbg")));
			}else{
				rec.fbg = null;
			}
			
			if(cursor.getString(cursor.getColumnIndex("bs_pbg"))!=null){
				rec.pbg = String.valueOf(cursor.getFloat(cursor.getColumnIndex("bs_pbg")));
			}else{
				rec.pbg = null;
			}

		}else{
			rec = new BloodSugarEntity();
			rec.userId = userId;
			rec.date = date;
		}
		cursor.close();
		db.close();
		return rec;
	}
	
	public List getUnuploaded() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_bloodsugar where isupload=0",
				null);

		List result = new ArrayList();

		// For an empty cursor the loop is skipped and an empty list is returned. Values here are
		// the raw column text, so a stored integer 6 comes back as "6", not the "6.0" that
		// getByUserAndDate gives.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			BloodSugarEntity rec = new BloodSugarEntity();
			rec.userId = cursor.getString(cursor
					.getColumnIndex("ub_id"));
			rec.fbg = cursor.getString(cursor
					.getColumnIndex("bs_fbg"));
			rec.pbg = cursor.getString(cursor
					.getColumnIndex("bs_pbg"));
			rec.time = cursor.getString(cursor
					.getColumnIndex("bs_time"));
			rec.date = cursor.getString(cursor.getColumnIndex("ud_date"));
			
			result.add(rec);
		}
		cursor.close();
		db.close();

		return result;
	}
	
	public List getDatesByUser(String userId) {
		List dates = new LinkedList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Dates come newest first, sorted on ud_date. A date with several readings appears once
		// for each reading.
		Cursor cursor = db.rawQuery("select ud_date from iac_bloodsugar where ub_id=? order by ud_date desc",
				new String[]{userId});
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String date = cursor.getString(cursor.getColumnIndex("ud_date"));
			dates.add(date);
		}
		cursor.close();
		db.close();
		return dates;
	}

	public void insert(BloodSugarEntity bloodSugar) {
		String date = bloodSugar.date;
		String time = bloodSugar.time;
		String fbg = bloodSugar.fbg;
		String pbg = bloodSugar.pbg;
		
		String userId = bloodSugar.userId;
		String isuploaded = bloodSugar.isUpload;
		// A null fbg or pbg is bound as NULL, and the readers later return that as null. The
		// method does not check for an existing row with the same user, date and time.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"insert into iac_bloodsugar (ub_id,ud_date,bs_time,bs_fbg,bs_pbg, isupload)values(?,?,?,?,?,?)",
						new Object[] {userId,date,time,fbg,pbg,isuploaded});
		db.close();
	}

	public void fillMapByUser(String userId, Map map) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from iac_bloodsugar where ub_id=?",
						new String[]{userId});
		// The caller's map is not cleared and entries are keyed by date, so the last row read for
		// a date replaces earlier ones. Only date, fbg and pbg are set on each entity.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			BloodSugarEntity bs = new BloodSugarEntity();
			bs.date = cursor.getString(cursor
					.getColumnIndex("ud_date"));
			
			// This uses the same NULL test as getByUserAndDate, so an empty value stays null
			// instead of becoming "0.0".
			if(cursor.getString(cursor.getColumnIndex("bs_fbg"))!=null){
				bs.fbg = String.valueOf(cursor.getFloat(cursor.getColumnIndex("bs_fbg")));
			}else{
				bs.fbg = null;
			}
			
			if(cursor.getString(cursor.getColumnIndex("bs_pbg"))!=null){
				bs.pbg = String.valueOf(cursor.getFloat(cursor.getColumnIndex("bs_pbg")));
			}else{
				bs.pbg = null;
			}		
			
			map.put(bs.date, bs);
		}
		cursor.close();
		db.close();
	}

	public void update(BloodSugarEntity bs) {
		String date = bs.date;
		String time = bs.time;
		String fbg = bs.fbg;
		String pbg = bs.pbg;
		String userId = bs.userId;
		String isuploaded = bs.isUpload;
		// Rows are matched on user, date and time. If none match, nothing is changed or inserted.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"update iac_bloodsugar set bs_fbg=?,bs_pbg=? ,isupload=? where ub_id=? and ud_date=? and bs_time=?",
						new Object[] { fbg, pbg, isuploaded, userId, date, time });

		db.close();
	}

	public void delete(BloodSugarEntity bs) {
		String date = bs.date;
		String time = bs.time;
		String userId = bs.userId;
		// All rows that share this user, date and time are removed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from iac_bloodsugar where ub_id = ? and ud_date =? and bs_time = ?",
				new Object[] {userId,date,
				time });

		db.close();
	}

	public void updateReading(BloodSugarEntity rec) {
		String userId = rec.userId;
		String date = rec.date;
		String time = rec.time;
		String fbg = rec.fbg;
		String pbg = rec.pbg;
		String isupload = rec.isUpload;
		// This is the same statement and binding order as update.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"update iac_bloodsugar set bs_fbg = ?, bs_pbg = ? , isupload=? where ub_id = ? and ud_date =? and bs_time = ?",
						new Object[] { fbg, pbg, isupload, userId, date, time });
		db.close();
	}

	public void markUploaded(BloodSugarEntity bloodSugar) {
		String userId = bloodSugar.userId;
		String date = bloodSugar.date;
		String time = bloodSugar.time;
		String isuploaded = bloodSugar.isUpload;
		
		// The flag written is the entity's isUpload value as it is. Any value other than 0 keeps
		// the row out of getUnuploaded.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("UPDATE iac_bloodsugar SET isupload=? Where ub_id=? and ud_date=? and bs_time=?",
				new Object[] { isuploaded, userId,
				date, time });

		db.close();
	}

	public boolean exists(BloodSugarEntity rec) {
		String userId = rec.userId;
		String date = rec.date;

		// Only user and date are compared, so a reading at any time that day makes this return
		// true.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_bloodsugar where ub_id = ? and ud_date=? ",
				new String[] { userId, date });

		int count = cursor.getCount();
		cursor.close();
		db.close();

		return count > 0;
	}
}
