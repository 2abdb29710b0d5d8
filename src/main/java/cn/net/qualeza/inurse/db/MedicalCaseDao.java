/*
 * Tracks medical case records in iac_case. Each row is keyed by user, date and time and points to
 * a file on the device built from its ca_img and ca_tittle values. The two readers that list a
 * user's cases check each row's file and delete the rows whose file is gone, so they also write to
 * the database; getUnuploaded reads rows without that check. The other methods insert, count,
 * delete, mark uploaded or test for a row, and each opens and closes its own database from the
 * helper. Upload state comes from the entity's uploadFlag field, both on insert and in
 * markUploaded.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.CaseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MedicalCaseDao {

	/**
	 * Each DAO instance owns one helper. Every method takes a database from it and closes that
	 * database before returning.
	 */
	InurseDbHelper dbHelper = null;

	public MedicalCaseDao(Context context) {
		dbHelper = new InurseDbHelper(context);
	}

	public ArrayList getExistingCases(String userId, ArrayList existingDates) {
		ArrayList result = new ArrayList();
		CaseEntity rec;

		// The database is opened writable because rows with a missing file are deleted during the
		// same pass over the cursor.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from iac_case where ub_id=? order by ud_date desc",
				new String[] { userId });

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

			String img = cursor.getString(cursor
					.getColumnIndex("ca_img"));
			String title = cursor.getString(cursor
					.getColumnIndex("ca_tittle"));

			// The path is the two values joined with no separator added: img "dir/" and title
			// "a.jpg" give "dir/a.jpg". So ca_img must end with the separator for the file to be
			// found.
			String path = img + title;
			// 判断就诊记录的文件是否在手机内存在
			File tempfile = new File(path);
			if (tempfile.exists()) {
				rec = new CaseEntity();
				rec.setUserId(cursor.getString(cursor
						.getColumnIndex("ub_id")));
				rec.setDate(cursor.getString(cursor
						.getColumnIndex("ud_date")));
				rec.setTime(cursor.getString(cursor
						.getColumnIndex("ca_time")));
				rec.setTitle(cursor.getString(cursor
						.getColumnIndex("ca_tittle")));
				rec.setImg(cursor.getString(cursor
						.getColumnIndex("ca_img")));

				result.add(rec);
				// existingDates is the caller's list and is appended to, not cleared. It gets one
				// date per kept row, newest first, so a date with several cases appears several
				// times.
				existingDates
						.add(cursor
								.getString(cursor
										.getColumnIndex("ud_date")));
			} else {
				// 删除无效的就诊记录
				rec = new CaseEntity();
				rec.setUserId(cursor.getString(cursor
						.getColumnIndex("ub_id")));
				rec.setDate(cursor.getString(cursor
						.getColumnIndex("ud_date")));
				rec.setTime(cursor.getString(cursor
						.getColumnIndex("ca_time")));

				// The row is deleted by user, date and time, the same key the other writers use.
				// The case is not added to the result.
				db.execSQL("delete from iac_case where ub_id = ? and ud_date =? and ca_time = ?",
						new Object[] { rec.userId, rec.date, rec.time });
			}
		}
		cursor.close();
		db.close();

		return result;
	}

	public List getUnuploaded() {
		CaseEntity rec;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_case where isupload=0",
				null);

		List result = new ArrayList();

		// There is no file check here, so rows whose file is missing are still returned. Unlike
		// the other readers, this one also fills imgType and remark.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			rec = new CaseEntity();
			rec.userId = cursor.getString(cursor
					.getColumnIndex("ub_id"));
			rec.img = cursor.getString(cursor
					.getColumnIndex("ca_img"));

			rec.imgType = cursor.getString(cursor
					.getColumnIndex("ca_imgtype"));

			rec.remark = cursor.getString(cursor
					.getColumnIndex("ca_remark"));
			rec.time = cursor.getString(cursor
					.getColumnIndex("ca_time"));
			rec.title = cursor.getString(cursor
					.getColumnIndex("ca_tittle"));
			rec.date = cursor.getString(cursor
					.getColumnIndex("ud_date"));

			result.add(rec);
		}
		cursor.close();
		db.close();

		return result;
	}

	public List getByUserAndDate(String userId, String date) {
		// Like getExistingCases, this deletes the rows whose file is missing and returns the rest,
		// but it fills no date list.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_case where ub_id=? and ud_date=?",
				new String[] {
				userId, date });

		List result = new ArrayList();
		CaseEntity rec;
		String img;
		String title;
		String path;

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			rec = new CaseEntity();
			rec.setUserId(cursor.getString(cursor
					.getColumnIndex("ub_id")));
			rec.setDate(cursor.getString(cursor
					.getColumnIndex("ud_date")));
			rec.setTime(cursor.getString(cursor
					.getColumnIndex("ca_time")));
			rec.setTitle(cursor.getString(cursor
					.getColumnIndex("ca_tittle")));
			rec.setImg(cursor.getString(cursor
					.getColumnIndex("ca_img")));

			img = rec.img;
			title = rec.title;
			// The path is joined the same way as in getExistingCases, so ca_img needs its trailing
			// separator.
			path = img + title;
			// 判断就诊记录的文件是否在手机内存在
			File tempfile = new File(path);
			if (tempfile.exists()) {
				result.add(rec);
			} else {
				// 删除无效的就诊记录
				db.execSQL("delete from iac_case where ub_id = ? and ud_date =? and ca_time = ?",
						new Object[] { rec.userId, rec.date, rec.time });
			}
		}
		cursor.close();
		db.close();
		return result;
	}

	public void insert(CaseEntity rec) {
		String userId = rec.userId;
		String date = rec.date;
		String time = rec.time;
		String title = rec.title;
		String img = rec.img;
		String isupload = rec.uploadFlag;

		// ca_imgtype and ca_remark are not among the inserted columns. The upload flag is taken
		// from uploadFlag, not isUpload.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into iac_case (ub_id,ud_date,ca_time,ca_tittle,ca_img, isupload)values(?,?,?,?,?,?)",
				new Object[] { userId, date, time, title, img, isupload });
		db.close();
	}

	public long countByUserAndDate(String userId, String date) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// A count query always yields exactly one row, so moveToFirst succeeds and getLong(0) is 0
		// when nothing matches. The count includes rows whose file is missing.
		Cursor cursor = db.rawQuery("select count(ub_id) from iac_case where ub_id=? and ud_date=?",
				new String[] { userId,date });

		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();

		return count;
	}

	public void delete(CaseEntity medicalCase) {
		String date = medicalCase.date;
		String time = medicalCase.time;

		String userId = medicalCase.userId;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only the table row is removed; this method leaves the file named by ca_img and ca_tittle
		// in place.
		db.execSQL("delete from iac_case where ub_id = ? and ud_date =? and ca_time = ?",
				new Object[] {
				userId, date, time });

		db.close();
	}
	
	public void markUploaded(CaseEntity medicalCase) {
		String userId = medicalCase.userId;
		String date = medicalCase.date;
		String time = medicalCase.time;		
		String isuploaded = medicalCase.uploadFlag;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The flag written is the entity's uploadFlag as it is. Any value other than 0 keeps the
		// row out of getUnuploaded.
		db.execSQL("UPDATE iac_case SET isupload=? Where ub_id=? and ud_date=? and ca_time=?",
				new Object[] { isuploaded, userId, date, time });

		db.close();
	}
	public boolean exists(CaseEntity rec) {
		String userId = rec.userId;
		String date = rec.date;
		String time = rec.time;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Unlike the lipid, pressure and sugar DAOs, this check also compares ca_time. A case at a
		// different time on the same day is reported as absent.
		Cursor cursor = db.rawQuery("select * from iac_case where ub_id = ? and ud_date=? and ca_time=?",
				new String[] { userId, date,time });

		int count = cursor.getCount();
		cursor.close();
		db.close();

		return count > 0;
	}
}
