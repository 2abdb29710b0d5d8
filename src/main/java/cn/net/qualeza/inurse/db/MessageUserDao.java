/*
 * Maintains the contacts table ica_messageuserinfo, one row per mui_id, each with a last fetch
 * time and a new-message count. listMessageUsers returns every contact except mui_id 0. For each
 * one it runs a second query on ica_messageinfo to attach the title and time of its newest
 * message. saveMessageUser inserts a missing contact or updates its name, image and version.
 * updateSyncState and updateNewCount are the only methods here that write mui_newcount, and, apart
 * from the insert, mui_lastgettime.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageUserDao {

	InurseDbHelper dbHelper = null;

	public MessageUserDao(Context mContext) {
		this.dbHelper = new InurseDbHelper(mContext);// 创建Helper对象
	}

	public List listMessageUsers() {

		SQLiteDatabase dbsql = dbHelper.getReadableDatabase();

		// mui_id 0 is excluded here, though MessageInfoDao.listRecentMessages reads messages
		// stored under that id.
		String sql = "select * from ica_messageuserinfo where mui_id not in(0)";

		Cursor cursor = dbsql.rawQuery(sql, null);

		List results = new ArrayList();

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CaseInfoEntity muic = new CaseInfoEntity();

			muic.setMuiId(cursor.getInt(cursor.getColumnIndex("mui_id")));
			muic.setName(cursor.getString(cursor.getColumnIndex("mui_name")));
			muic.setImg(cursor.getString(cursor.getColumnIndex("mui_img")));
			muic.setVersion(cursor.getString(cursor.getColumnIndex("mui_version")));
			muic.setLastGetTime(cursor.getString(cursor.getColumnIndex("mui_lastgettime")));
			muic.setNewCount(cursor.getInt(cursor.getColumnIndex("mui_newcount")));

			// 取最新一条消息的标题和时间
			String strsqlbyuser = "select mi_datetime, mi_title from ica_messageinfo where mui_id = ? order by mi_datetime desc";

			// Runs once per contact inside the outer loop, so n contacts cost n extra queries;
			// only the first, newest row is read.
			Cursor curmsg = dbsql.rawQuery(strsqlbyuser, new String[] { String
					.valueOf(muic.muiId) });

			if (curmsg.getCount() > 0) {
				curmsg.moveToFirst();

				muic.setTitle(curmsg.getString(curmsg.getColumnIndex("mi_title")));
				muic.setLastDateTime(curmsg.getString(curmsg.getColumnIndex("mi_datetime")));

			} else {
				// Contacts with no messages get empty strings instead of nulls for title and time.
				muic.setTitle("");
				muic.setLastDateTime("");
			}
			curmsg.close();

			results.add(muic);

			cursor.moveToNext();
		}

		// 关闭Cursor
		cursor.close();
		dbsql.close();
		return results;

	}

	public void saveMessageUser(CaseInfoEntity muic) {

		// existsMessageUser opens and closes its own database before this method opens another.
		if (!existsMessageUser(muic.muiId)) {
			// 对方最后操作时间,默认查询24小时以内的信息
			if (muic.getLastGetTime() == null || muic.getLastGetTime().equals("")) {
				// 1000*60*60*24 is 86,400,000 ms, within int range, so the default is exactly one
				// day before now. Called at 10:00, it stores 10:00 of the previous day in
				// yyyy-MM-dd HH:mm:ss form. The default is set on muic before the insert reads
				// muic.lastGetTime.
				long last24Hours = System.currentTimeMillis() - 1000 * 60 * 60
						* 24;
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				muic.setLastGetTime(sdf.format(new Date(last24Hours)));
			}

			SQLiteDatabase dbsql = dbHelper.getWritableDatabase();
			String ins = "insert into ica_messageuserinfo (mui_id, mui_name, mui_img,mui_version,mui_lastgettime)values(?, ?, ?, ?, ?)";
			Object bindArgs[] = new Object[] { muic.muiId, muic.name, muic.img, muic.version,
					muic.lastGetTime };
			dbsql.execSQL(ins, bindArgs);
			dbsql.close();

		} else {
			SQLiteDatabase dbsql = dbHelper.getWritableDatabase();
			// An existing contact keeps its mui_lastgettime and mui_newcount; only name, image and
			// version are refreshed.
			String upd = "update ica_messageuserinfo set mui_name=?,mui_img=?,mui_version=? where mui_id=?";
			Object bindArgs[] = new Object[] { muic.name, muic.img, muic.version, muic.muiId };

			dbsql.execSQL(upd, bindArgs);
			dbsql.close();
		}
	}

	/**
	 * 检测对方是否存在
	 * 
	 * @param muiid
	 */
	public boolean existsMessageUser(int muiid) {
		long count = 0;

		SQLiteDatabase dbsql = dbHelper.getReadableDatabase();

		String str = "select count(*) from ica_messageuserinfo where mui_id =?";

		Cursor cur = dbsql.rawQuery(str, new String[] { String.valueOf(muiid) });
		cur.moveToFirst();

		count = cur.getLong(0);

		cur.close();
		dbsql.close();

		return count > 0;
	}

	public CaseInfoEntity findMessageUser(int muiid) {

		SQLiteDatabase dbsql = dbHelper.getReadableDatabase();

		String sql = "select * from ica_messageuserinfo where mui_id=?";

		Cursor cursor = dbsql.rawQuery(sql, new String[] { String
				.valueOf(muiid) });

		CaseInfoEntity muic = null;

		// Returns null when no row matches; if several matched, each would replace the previous
		// entity and the last one would be returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			muic = new CaseInfoEntity();

			muic.setMuiId(cursor.getInt(cursor.getColumnIndex("mui_id")));
			muic.setName(cursor.getString(cursor.getColumnIndex("mui_name")));
			muic.setImg(cursor.getString(cursor.getColumnIndex("mui_img")));
			muic.setVersion(cursor.getString(cursor.getColumnIndex("mui_version")));
			muic.setLastGetTime(cursor.getString(cursor.getColumnIndex("mui_lastgettime")));
			muic.setNewCount(cursor.getInt(cursor.getColumnIndex("mui_newcount")));

			cursor.moveToNext();
		}

		// 关闭Cursor
		cursor.close();
		dbsql.close();

		return muic;
	}

	public void updateSyncState(CaseInfoEntity ent) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String sqlupdate = "update ica_messageuserinfo set mui_lastgettime=?,mui_newcount=? where mui_id=?";

		Object bindArgs[] = new Object[] { ent.lastGetTime, ent.newCount, ent.muiId };

		dbsql.execSQL(sqlupdate, bindArgs);

		dbsql.close();
	}

	public void updateNewCount(CaseInfoEntity ent) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String sqlupdate = "update ica_messageuserinfo set mui_newcount=? where mui_id=?";

		Object bindArgs[] = new Object[] { ent.newCount, ent.muiId };

		dbsql.execSQL(sqlupdate, bindArgs);

		dbsql.close();
	}

	public void deleteMessageUser(CaseInfoEntity ent) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String sqlupdate = "delete from ica_messageuserinfo where mui_id = ?";

		Object bindArgs[] = new Object[] { ent.muiId };

		dbsql.execSQL(sqlupdate, bindArgs);

		dbsql.close();
	}
}
