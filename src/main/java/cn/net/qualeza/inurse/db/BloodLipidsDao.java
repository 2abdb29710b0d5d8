/*
 * Stores and reads blood lipid readings in the iac_bloodlipids table, one row per user, date and
 * time. Every method opens a database through the helper, runs one statement and closes it again,
 * so the methods can be called in any order. Rows are written with an upload flag. getUnuploaded
 * collects the rows whose flag is 0, and markUploaded writes the entity's flag back to the row
 * keyed by user, date and time.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.BloodLipidEntity;

import java.util.ArrayList;
import java.util.List;

public class BloodLipidsDao {
	/**
	 * Each DAO instance owns one helper. Every method takes a fresh database from it and closes
	 * that database before returning.
	 */
	InurseDbHelper dbHelper = null;

	public BloodLipidsDao(Context context) {
		dbHelper = new InurseDbHelper(context);
	}

	//取得所有未上传的血脂数据
	public List getUnuploaded() {
		// For an empty result the cursor is already after last, so the loop is skipped and an
		// empty list is returned.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_bloodlipids where isupload=0",
				null);

		List result = new ArrayList();

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// Each row becomes a new entity with the user, the four values, the time and the date.
			// The upload flag is not copied.
			BloodLipidEntity rec = new BloodLipidEntity();
			rec.userId = cursor.getString(cursor
					.getColumnIndex("ub_id"));
			rec.cho = cursor.getString(cursor
					.getColumnIndex("bl_cho"));
			rec.hdl = cursor.getString(cursor
					.getColumnIndex("bl_hdl"));
			rec.ldl = cursor.getString(cursor
					.getColumnIndex("bl_ldl"));
			rec.tg = cursor.getString(cursor
					.getColumnIndex("bl_tg"));
			rec.time = cursor.getString(cursor
					.getColumnIndex("bl_time"));
			rec.date = cursor.getString(cursor
					.getColumnIndex("ud_date"));

			result.add(rec);
		}
		cursor.close();
		db.close();

		return result;
	}

	public void insert(BloodLipidEntity bloodLipids) {
		String date = bloodLipids.date;
		String time = bloodLipids.time;
		String cho = bloodLipids.cho;
		String tg = bloodLipids.tg;
		String hdl = bloodLipids.hdl;
		String ldl = bloodLipids.ldl;
		String userId = bloodLipids.userId;
		String isUpload = bloodLipids.isUpload;
		// The eight values bind to the placeholders in the listed column order. This method does
		// not check for an existing row; exists can be called first.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"insert into iac_bloodlipids (ub_id,ud_date,bl_time,bl_cho,bl_tg,bl_hdl,bl_ldl, isupload)values(?,?,?,?,?,?,?,?)",
						new Object[] { userId, date, time, cho, tg, hdl, ldl,
								isUpload });
		db.close();
	}

	//更新血脂记录
	public void update(BloodLipidEntity bloodLipids) {
		String cho = bloodLipids.cho;
		String tg = bloodLipids.tg;
		String hdl = bloodLipids.hdl;
		String ldl = bloodLipids.ldl;
		String date = bloodLipids.date;
		String time = bloodLipids.time;
		String userId = bloodLipids.userId;
		String isupload = bloodLipids.isUpload;
		// Rows are matched on user, date and time. If none match, nothing changes and no row is
		// inserted.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db
				.execSQL(
						"update iac_bloodlipids set bl_cho = ?, bl_tg = ?, bl_hdl = ?, bl_ldl= ? , isupload=? where ub_id = ? and ud_date =? and bl_time = ?",
						new Object[] { cho, tg, hdl, ldl, isupload, userId, date,
								time });
		db.close();
	}

	public void markUploaded(BloodLipidEntity bloodLipids) {
		String userId = bloodLipids.userId;
		String date = bloodLipids.date;
		String time = bloodLipids.time;
		String isuploaded = bloodLipids.isUpload;
		
		// The entity's isUpload value is stored as it is, so the caller sets it first. Any value
		// other than 0 keeps the row out of getUnuploaded.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("UPDATE iac_bloodlipids SET isupload=? Where ub_id=? and ud_date=? and bl_time=?",
				new Object[] { isuploaded, userId,
				date, time });

		db.close();
	}

	//判断测量记录是否存在
	public boolean exists(BloodLipidEntity rec) {
		String userId = rec.userId;
		String date = rec.date;

		// Only user and date are compared, so a reading stored that day at any time makes this
		// return true.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_bloodlipids where ub_id = ? and ud_date=?",
				new String[] { userId, date });

		int count = cursor.getCount();
		cursor.close();
		db.close();

		return count > 0;
	}
}
