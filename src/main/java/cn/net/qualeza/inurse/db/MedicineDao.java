/*
 * Stores medication records in iac_medicine, one row per user entry identified by ub_id, ud_date
 * and md_time; the delete and single-field update methods all match on that triple. Queries copy
 * cursor rows into MedicineEntity objects, and every method opens and closes its own database.
 * Drug details are also keyed by md_barcode: collectIncompleteBarcodes gathers barcodes whose rows
 * lack md_name or md_firm, and updateMedicineInfo writes name, firm and unit to all rows sharing a
 * barcode. The isupload column marks upload state; listUnuploadedMedicines reads it and
 * updateMedicineUploadStatus sets it.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.net.qualeza.inurse.db.entity.MedicineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 医疗项目
 * 
 */
public class MedicineDao {

	InurseDbHelper dbHelper = null;

	public MedicineDao(Context mContext) {
		this.dbHelper = new InurseDbHelper(mContext);// 创建Helper对象
	}

	/**
	 * 查询用户的用药数据,同时把每条记录的日期加入lstUploadMedDate
	 */
	public ArrayList queryMedicinesByUser(String ubid,
			ArrayList lstUploadMedDate) {

		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		ArrayList lst = new ArrayList();

		String sqlStr = "select * from iac_medicine where ub_id = ? order by ud_date desc";

		Cursor cur = dbsql.rawQuery(sqlStr, new String[] { ubid });

		cur.moveToFirst();

		while (!cur.isAfterLast()) {
			MedicineEntity ent = new MedicineEntity();
			// ubId comes from the argument rather than the cursor, which gives the same value
			// because the query filters on it.
			ent.ubId = ubid;
			ent.udDate = cur.getString(cur.getColumnIndex("ud_date"));
			ent.mdTime = cur.getString(cur.getColumnIndex("md_time"));
			ent.name = cur.getString(cur.getColumnIndex("md_name"));
			ent.barcode = cur.getString(cur.getColumnIndex("md_barcode"));
			ent.firm = cur.getString(cur.getColumnIndex("md_firm"));
			ent.img = cur.getString(cur.getColumnIndex("md_img"));
			ent.beginDate = cur.getString(cur.getColumnIndex("md_begindate"));
			ent.endDate = cur.getString(cur.getColumnIndex("md_enddate"));
			ent.unit = cur.getString(cur.getColumnIndex("md_unit"));
			ent.perfs = cur.getString(cur.getColumnIndex("md_perfs"));
			ent.perPiece = cur.getString(cur.getColumnIndex("md_perpicec"));

			// The date is appended to the caller's list in the same descending order as the
			// results, and the list is not cleared first. Several entries on one day add that date
			// several times.
			lstUploadMedDate.add(ent.udDate);
			lst.add(ent);
			cur.moveToNext();
		}

		cur.close();
		dbsql.close();

		return lst;
	}

	/**
	 * 取得未上传的用药数据
	 */
	public List listUnuploadedMedicines() {

		SQLiteDatabase dbsql = dbHelper.getReadableDatabase();

		String sql = "select * from iac_medicine where isupload=0";

		Cursor cursor = dbsql.rawQuery(sql, null);

		List lst = new ArrayList();

		cursor.moveToFirst();
		// Only the columns read below are filled; md_img and md_unit are not read here, so those
		// fields stay as MedicineEntity constructs them.
		while (!cursor.isAfterLast()) {
			MedicineEntity ent = new MedicineEntity();
			ent.ubId = cursor.getString(cursor.getColumnIndex("ub_id"));

			ent.barcode = cursor.getString(cursor.getColumnIndex("md_barcode"));

			ent.beginDate = cursor.getString(cursor.getColumnIndex("md_begindate"));
			ent.endDate = cursor.getString(cursor.getColumnIndex("md_enddate"));

			ent.perfs = cursor.getString(cursor.getColumnIndex("md_perfs"));
			ent.perPiece = cursor.getString(cursor.getColumnIndex("md_perpicec"));

			ent.udDate = cursor.getString(cursor.getColumnIndex("ud_date"));
			ent.mdTime = cursor.getString(cursor.getColumnIndex("md_time"));

			ent.firm = cursor.getString(cursor.getColumnIndex("md_firm"));

			ent.name = cursor.getString(cursor.getColumnIndex("md_name"));

			lst.add(ent);

			cursor.moveToNext();
		}

		// 关闭Cursor
		cursor.close();
		dbsql.close();
		return lst;
	}

	public void insertMedicine(MedicineEntity ent) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String sql = "insert into iac_medicine (ub_id, ud_date, md_time, md_name, md_barcode, md_firm, md_perfs, md_perpicec, md_begindate, md_enddate, md_unit, isupload)"
				+ "values(?, ?, ?, ?, ?, ?,?,?,?,?,?,?)";

		// Argument order must follow the column list above, twelve values for twelve placeholders;
		// md_img is not in the list, so this insert does not write it.
		Object[] bindArgs = new Object[] { ent.ubId, ent.udDate, ent.mdTime, ent.name, ent.barcode,
				ent.firm, ent.perfs, ent.perPiece, ent.beginDate, ent.endDate, ent.unit, ent.isUpload };

		dbsql.execSQL(sql, bindArgs);
		dbsql.close();
	}

	public void updateMedicineInfo(String barcode, String name, String firm,
			String perfs, String perpicec, String unit) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		// md_perfs和md_perpicec只在为空时更新
		String strsql = "update `iac_medicine` set md_name=?, md_firm=?, md_unit=?, md_perfs = case when md_perfs is null or md_perfs='' then ? else md_perfs end,md_perpicec = case when md_perpicec is null or md_perpicec='' then ? else md_perpicec end where md_barcode = ?";

		// The six values follow the placeholders in order. The where clause matches by barcode
		// only, so every user's rows with that barcode are updated. Name, firm and unit are
		// overwritten, while perfs and perpicec are filled only where empty: a row with md_perfs
		// '10' keeps '10', and a row with '' receives the new value.
		Object o[] = new Object[] { name, firm, unit, perfs, perpicec, barcode };
		dbsql.execSQL(strsql, o);

		dbsql.close();
	}

	/**
	 * 收集未取到信息的条码信息
	 * 
	 */
	public void collectIncompleteBarcodes(String ubid, List barcodelist) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		// A row counts as incomplete when md_name or md_firm is NULL or the empty string; the
		// empty strings are bound as the second and third arguments. distinct yields each barcode
		// once per call, but results are appended to barcodelist without checking what it already
		// holds.
		String strsqlundownload = "select distinct md_barcode from iac_medicine where ub_id = ? and (md_name is null "
				+ " or md_firm is null or md_name=? or md_firm=?)";

		Cursor curundownload = dbsql.rawQuery(strsqlundownload, new String[] {
				ubid, "", "" });

		curundownload.moveToFirst();
		while (!curundownload.isAfterLast()) {
			barcodelist.add(curundownload.getString(curundownload
					.getColumnIndex("md_barcode")));

			curundownload.moveToNext();
		}
		curundownload.close();
		dbsql.close();
	}

	/**
	 * 删除医疗项目
	 * 
	 * @param ent
	 */
	public void deleteMedicine(MedicineEntity ent) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		// Removes all rows with this user, date and time; a missing row is not an error and
		// changes nothing.
		String sqldel = "delete from iac_medicine where ub_id = ? and ud_date =? and md_time = ?";

		Object o[] = new Object[] { ent.ubId, ent.udDate, ent.mdTime };

		dbsql.execSQL(sqldel, o);

		dbsql.close();
	}

	/**
	 * 用药计划开始时间修改
	 * 
	 * @param ent
	 */
	public void updateBeginDate(MedicineEntity ent) {

		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		// updateBeginDate, updateEndDate, updatePerfs and updatePerpicec share one pattern: one
		// column is set from the entity, the row is matched by ub_id, ud_date and md_time, and no
		// match leaves the table unchanged.
		String sqldate = "update iac_medicine set md_begindate=? where ub_id = ? and ud_date =? and md_time = ?";

		Object o[] = new Object[] { ent.beginDate, ent.ubId, ent.udDate, ent.mdTime };

		dbsql.execSQL(sqldate, o);

		dbsql.close();
	}

	public void updateEndDate(MedicineEntity ent) {

		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String sqldate = "update iac_medicine set md_enddate=? where ub_id = ? and ud_date =? and md_time = ?";

		Object o[] = new Object[] { ent.endDate, ent.ubId, ent.udDate, ent.mdTime };

		dbsql.execSQL(sqldate, o);

		dbsql.close();
	}

	public void updatePerfs(MedicineEntity ent) {

		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String sqldate = "update iac_medicine set md_perfs=? where ub_id = ? and ud_date =? and md_time = ?";

		Object o[] = new Object[] { ent.perfs, ent.ubId, ent.udDate, ent.mdTime };

		dbsql.execSQL(sqldate, o);

		dbsql.close();
	}

	public void updatePerpicec(MedicineEntity ent) {

		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String sqldate = "update iac_medicine set md_perpicec=? where ub_id = ? and ud_date =? and md_time = ?";

		Object o[] = new Object[] { ent.perPiece, ent.ubId, ent.udDate, ent.mdTime };

		dbsql.execSQL(sqldate, o);

		dbsql.close();
	}

	/**
	 * 数据插入后更新上传状态 0 为未上传 1为已上传
	 * 
	 * @param ent
	 */
	public void updateMedicineUploadStatus(MedicineEntity ent) {

		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String strsql = "UPDATE iac_medicine SET isupload=? Where ub_id=? and ud_date=? and md_time=?";
		// The value is bound as given, and only 0 makes the row show up again in
		// listUnuploadedMedicines.
		Object uploadstatus = ent.isUpload;

		Object o[] = new Object[] { uploadstatus, ent.ubId, ent.udDate, ent.mdTime };
		dbsql.execSQL(strsql, o);

		dbsql.close();
	}

	public boolean existsMedicine(MedicineEntity ent) {
		boolean result = false;
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String strsql = "select * from iac_medicine where ub_id = ? and ud_date=? and md_time=?";

		Cursor cur = dbsql.rawQuery(strsql, new String[] { ent.ubId, ent.udDate, ent.mdTime });

		// Any count above zero means true; the count is also written to the error log under an
		// empty tag.
		if (cur.getCount() > 0) {
			result = true;
			Log.e("", "med count " + cur.getCount());
		}
		cur.close();
		dbsql.close();
		return result;
	}
}
