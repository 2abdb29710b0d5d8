/*
 * Reads and writes rows of the iac_ecginfo table, where a row is identified by the pair ub_id and
 * ud_date. Each method gets its own database from the helper built in the constructor, runs one
 * statement or a short sequence, and copies any cursor rows into EcgEntity objects or strings. It
 * closes the cursor and the database before returning. saveEcgInfo replaces a row by deleting and
 * inserting inside one transaction, while updateEcgInfo and updateUploadStatus change a row in
 * place. The isupload column holds the upload flag: listUnuploadedEcgInfo selects rows where it is
 * 0, and updateUploadStatus writes the entity's uploadState into it.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.EcgEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 检测数据操作
 * 
 */
public class EcgInfoDao {

	/**
	 * Built once per DAO instance; every method below asks it for a fresh database and closes that
	 * database itself.
	 */
	InurseDbHelper dbHelper = null;

	public EcgInfoDao(Context mContext) {
		this.dbHelper = new InurseDbHelper(mContext);// 创建Helper对象
	}

	/**
	 * 根据ubid和ubdate查询检测数据,不存在时返回只含ubid和ubdate的对象
	 * 
	 * @param ubid
	 * @param ubdate
	 */
	public EcgEntity queryEcgInfo(String ubid, String ubdate) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "select * from iac_ecginfo where ub_id=? and ud_date=?";
		Cursor cursor = db.rawQuery(sql, new String[] { ubid, ubdate });

		// On a miss the entity is still returned with only ubId and udDate copied from the
		// arguments, so callers always get a non-null result keyed to the requested day; the other
		// fields stay as EcgEntity constructs them.
		EcgEntity ent = new EcgEntity();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			ent.ubId = cursor.getString(cursor.getColumnIndex("ub_id"));
			ent.udDate = cursor.getString(cursor.getColumnIndex("ud_date"));
			ent.ecgTime = cursor.getString(cursor.getColumnIndex("ecg_time"));
			ent.ecgBpm = cursor.getString(cursor.getColumnIndex("ecg_bpm"));
			ent.ecgSource = cursor.getString(cursor.getColumnIndex("ecg_source"));

		} else {
			ent.ubId = ubid;
			ent.udDate = ubdate;
		}

		// 释放资源
		cursor.close();
		db.close();

		return ent;
	}

	/**
	 * 取得未上传的ecginfo
	 */
	public List listUnuploadedEcgInfo() {

		SQLiteDatabase dbsql = dbHelper.getReadableDatabase();

		String sql = "select * from iac_ecginfo where isupload=0";

		Cursor cursor = dbsql.rawQuery(sql, null);

		List lst = new ArrayList();

		// On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			EcgEntity ent = new EcgEntity();
			ent.ubId = cursor.getString(cursor.getColumnIndex("ub_id"));
			ent.ecgBpm = cursor.getString(cursor.getColumnIndex("ecg_bpm"));
			ent.ecgSource = cursor.getString(cursor.getColumnIndex("ecg_source"));
			ent.ecgTime = cursor.getString(cursor.getColumnIndex("ecg_time"));
			ent.udDate = cursor.getString(cursor.getColumnIndex("ud_date"));
			lst.add(ent);

			cursor.moveToNext();
		}
		// 关闭Cursor
		cursor.close();
		dbsql.close();
		return lst;
	}

	/**
	 * 根据ubid得到所有检测数据的日期(倒序)
	 * 
	 * @param ubid
	 */
	public List listEcgTimes(String ubid) {

		List lstDate = new LinkedList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Only ud_date is returned, one string per row, ordered descending by SQLite's comparison
		// of the stored text values.
		String sql = "select ud_date from iac_ecginfo where ub_id=? order by ud_date desc";

		Cursor cursor = db.rawQuery(sql, new String[] { ubid });

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			lstDate.add(cursor.getString(cursor.getColumnIndex("ud_date")));

			cursor.moveToNext();
		}

		// 关闭Cursor
		cursor.close();
		db.close();
		return lstDate;
	}

	/**
	 * 保存检测数据
	 * 
	 * @param ent
	 */
	public void saveEcgInfo(EcgEntity ent) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.beginTransaction(); // 手动设置开始事务
		try {
			// Deleting every (ub_id, ud_date) row first makes the insert act as a replace, so on
			// success exactly one row is left for the pair.
			String sqlDel = "delete from iac_ecginfo where ub_id = ? and ud_date =?";

			db.execSQL(sqlDel, new Object[] { ent.ubId, ent.udDate });

			String sql = "insert into iac_ecginfo (ub_id, ud_date, ecg_time, ecg_bpm, ecg_source, isupload)"
					+ "values(?,?,?,?,?,?)";
			Object[] bindArgs = new Object[] { ent.ubId, ent.udDate, ent.ecgTime, ent.ecgBpm,
					ent.ecgSource, ent.uploadState };

			db.execSQL(sql, bindArgs);

			// If either statement throws, this line is skipped and the exception is only printed.
			// endTransaction then rolls back the delete as well, so the previous row survives and
			// the caller gets no signal.
			db.setTransactionSuccessful(); // 设置事务处理成功不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 处理完成
		}

		db.close();
	}

	/**
	 * 更新检测数据
	 * 
	 * @param ent
	 */
	public void updateEcgInfo(EcgEntity ent) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String sql = "update iac_ecginfo set ecg_time = ?, ecg_bpm = ?, ecg_source = ? , isupload=? where ub_id = ? and ud_date =?";

		Object[] bindArgs = new Object[] { ent.ecgTime, ent.ecgBpm, ent.ecgSource, ent.uploadState, ent.ubId,
				ent.udDate };

		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * 数据插入后更新上传状态 0 为未上传 1为已上传
	 * 
	 * @param ent
	 */
	public void updateUploadStatus(EcgEntity ent) {

		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		// ecg_time is part of the match, so the flag changes only if the stored time still equals
		// the entity's. A row whose time was rewritten since it was read is left as it was.
		String strsql = "UPDATE iac_ecginfo SET isupload=? Where ub_id=? and ud_date=? and ecg_time=?";
		Object uploadstatus = ent.uploadState;

		Object o[] = new Object[] { uploadstatus, ent.ubId, ent.udDate, ent.ecgTime };
		dbsql.execSQL(strsql, o);

		dbsql.close();
	}

	/**
	 * 判断检测数据是否已经存在
	 * 
	 * @param ent
	 */
	public boolean existsEcgInfo(EcgEntity ent) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String ecginfoStr = "select * from iac_ecginfo where ub_id = ? and ud_date=?";

		Cursor cur = db.rawQuery(ecginfoStr, new String[] { ent.ubId, ent.udDate });

		if (cur.getCount() > 0) {
			result = true;
		}

		// 关闭Cursor
		cur.close();
		db.close();
		return result;
	}
}
