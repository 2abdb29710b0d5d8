/*
 * Keeps blood pressure readings, high and low values with a time and a source, in
 * iac_bloodpressureinfo, keyed by user, date and time. Each method opens the database through the
 * helper, runs one query or statement and closes it, so the methods need no call order. The
 * readers return one day's reading, all unuploaded rows, a user's dates, or a date-keyed map
 * filled in place. The writers insert, update or delete one row, or change its upload flag.
 * getUnuploaded picks the rows whose isupload is 0, and markUploaded stores whatever flag the
 * caller put on the entity.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BloodPressureDao {
	/**
	 * Each DAO instance owns one helper. Every method takes a fresh database from it and closes
	 * that database itself.
	 */
	InurseDbHelper dbHelper = null;

	public BloodPressureDao(Context context) {
		dbHelper = new InurseDbHelper(context);
	}

	//获取指定日期的血压测量记录
	public BloodPressureEntity getByUserAndDate(String userId, String date){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from iac_bloodpressureinfo where ub_id=? and ud_date=?",
								new String[]{userId,date});
		
		// If the user has several rows on that date, only the first one returned is used. The
		// query has no ORDER BY, so the query itself does not fix which row that is.
		int rowcount = cursor.getCount();
		BloodPressureEntity rec = null;
		if(rowcount>0){
			cursor.moveToFirst();
			rec = new BloodPressureEntity();
			rec.userId = cursor.getString(cursor.getColumnIndex("ub_id"));
			rec.date = cursor.getString(cursor.getColumnIndex("ud_date"));
			rec.time = cursor.getString(cursor
					.getColumnIndex("bp_time"));
			rec.high = cursor.getString(cursor
					.getColumnIndex("bp_high"));
			rec.low = cursor.getString(cursor
					.getColumnIndex("bp_low"));

		}else{
			// This method never returns null. With no matching row, the result carries only the
			// requested user and date, and its other fields keep the entity's defaults.
			rec = new BloodPressureEntity();
			rec.userId = userId;
			rec.date = date;
		}
		cursor.close();
		db.close();
		return rec;
	}
	
	public List getUnuploaded() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_bloodpressureinfo where isupload=0",
				null);

		List result = new ArrayList();

		// An empty cursor is already after last, so the loop does not run and an empty list is
		// returned.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			BloodPressureEntity rec = new BloodPressureEntity();
			rec.userId = cursor.getString(cursor
					.getColumnIndex("ub_id"));
			rec.high = cursor.getString(cursor
					.getColumnIndex("bp_high"));
			rec.low = cursor.getString(cursor
					.getColumnIndex("bp_low"));
			// This reader also copies bp_source, which getByUserAndDate does not. The upload flag
			// is not copied.
			rec.source = cursor.getString(cursor
					.getColumnIndex("bp_source"));
			rec.time = cursor.getString(cursor
					.getColumnIndex("bp_time"));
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
		// Dates come newest first, sorted on the ud_date values. A date that holds several
		// readings appears once for each reading.
		Cursor cursor = db.rawQuery("select ud_date from iac_bloodpressureinfo where ub_id=? order by ud_date desc",
				new String[]{userId});
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String date = cursor.getString(cursor.getColumnIndex("ud_date"));
			dates.add(date);
		}
		cursor.close();
		db.close();
		return dates;
	}


	//向数据库插入一条血压数据记录
	public void insert(BloodPressureEntity bloodPressure) {
		String date = bloodPressure.date;
		String time = bloodPressure.time;
		String high = bloodPressure.high;
		String low = bloodPressure.low;
		String userId = bloodPressure.userId;
		String isuploaded = bloodPressure.isUpload;

		// bp_source is not among the inserted columns. The method does not check whether a row for
		// the same user, date and time already exists.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"insert into iac_bloodpressureinfo (ub_id,ud_date,bp_time,bp_high,bp_low, isupload)values(?,?,?,?,?,?)",
						new Object[] { userId, date, time, high, low,isuploaded });
		db.close();
	}

	//查询指定用户名的所有血压记录，并按日期添加到map中
	public void fillMapByUser(String userId, Map map) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from iac_bloodpressureinfo where ub_id=?",
						new String[]{userId});
		// The caller's map is not cleared. Entries are keyed by date, so a later row for the same
		// date replaces an earlier one: two readings on one day leave only the one read last. Each
		// entity gets only date, high and low.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			BloodPressureEntity bp = new BloodPressureEntity();
			bp.date = cursor.getString(cursor
					.getColumnIndex("ud_date"));
			bp.high = cursor.getString(cursor
					.getColumnIndex("bp_high"));
			bp.low = cursor.getString(cursor
					.getColumnIndex("bp_low"));
			map.put(bp.date, bp);
		}
		cursor.close();
		db.close();
	}

	public void update(BloodPressureEntity bp) {
		String date = bp.date;
		String time = bp.time;
		String high = bp.high;
		String low = bp.low;
		String userId = bp.userId;
		String isuploaded = bp.isUpload;
		// Rows are matched on user, date and time. If nothing matches, nothing changes and nothing
		// is inserted.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"update iac_bloodpressureinfo set bp_high=?,bp_low=?, isupload=? where ub_id=? and ud_date=? and bp_time=?",
						new Object[] { high, low,isuploaded, userId, date, time });

		db.close();
	}

	public void delete(BloodPressureEntity bp) {
		String date = bp.date;
		String time = bp.time;
		String userId = bp.userId;

		// Every row with that user, date and time is deleted.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"delete from iac_bloodpressureinfo where ub_id = ? and ud_date =? and bp_time = ?",
						new Object[] {userId,date, time });

		db.close();
	}

	public void updateReading(BloodPressureEntity rec) {
		String userId = rec.userId;
		String date = rec.date;
		String time = rec.time;
		String low = rec.low;
		String high = rec.high;
		String isupload = rec.isUpload;
		// This runs the same statement as update, with the same bindings.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"update iac_bloodpressureinfo set bp_high = ?, bp_low = ?, isupload=? where ub_id = ? and ud_date =? and bp_time = ?",
						new Object[] { high, low, isupload,userId, date, time });
		db.close();

	}

	public void markUploaded(BloodPressureEntity bloodPressure) {
		String userId = bloodPressure.userId;
		String date = bloodPressure.date;
		String time = bloodPressure.time;
		String isuploaded = bloodPressure.isUpload;

		// The stored flag is whatever the entity holds. Only a value other than 0 keeps the row
		// out of getUnuploaded.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("UPDATE iac_bloodpressureinfo SET isupload=? Where ub_id=? and ud_date=? and bp_time=?",
				new Object[] { isuploaded, userId,
				date, time });

		db.close();
	}

	//判断测量记录是否存在
	public boolean exists(BloodPressureEntity rec) {
		String userId = rec.userId;
		String date = rec.date;

		// Only user and date are compared and the time is ignored, so any reading stored that day
		// counts.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_bloodpressureinfo where ub_id = ? and ud_date=? ",
				new String[] { userId, date });

		int count = cursor.getCount();
		cursor.close();
		db.close();

		return count > 0;
	}
}
