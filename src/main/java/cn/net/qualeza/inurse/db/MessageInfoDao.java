/*
 * Keeps message entries in ica_messageinfo, grouped by mui_id and deduplicated by mi_url.
 * insertMessageIfAbsent calls countMessagesByUrl first and inserts only when no row has that url.
 * queryMessagesByUser reads one mui_id's messages into BannerEntity objects, and
 * listRecentMessages is its newest-first call for mui_id 0. deleteMessagesByUser removes each
 * row's image file from a fixed directory before deleting the rows.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.BannerEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageInfoDao {

	InurseDbHelper dbHelper = null;

	public MessageInfoDao(Context mContext) {
		this.dbHelper = new InurseDbHelper(mContext);// 创建Helper对象
	}

	/**
	 * 指定url的消息总数
	 * 
	 * @param url
	 */
	public long countMessagesByUrl(String url) {
		long count = 0;

		SQLiteDatabase dbsql = dbHelper.getReadableDatabase();

		String strsqlmsg = "select count(*) from ica_messageinfo where mi_url =?";

		// count(*) always yields exactly one row, so moveToFirst and getLong(0) need no empty
		// check; String.valueOf turns a null url into the text "null".
		Cursor curmsg = dbsql.rawQuery(strsqlmsg,
				new String[] { String.valueOf(url) });
		curmsg.moveToFirst();

		count = curmsg.getLong(0);

		curmsg.close();
		dbsql.close();
		return count;
	}

	/**
	 * 取得最近的msg 用于通知中展示
	 * @param topcount 展示最前的几个
	 */
	public List listRecentMessages(int topcount)
	{
		// Uses mui_id 0; a topcount of 0 or less returns every such message.
		return queryMessagesByUser(topcount,0,true);
	}
	
	/**
	 * 获取与对方的消息
	 * @param packcount      最多取几条, 不大于0时不限制
	 * @param muiid          与谁的消息
	 * @param newestFirst    为true时按时间倒序, 否则正序
	 */
	public List queryMessagesByUser(int packcount, int muiid,
			boolean newestFirst) {
		SQLiteDatabase dbsql = dbHelper.getReadableDatabase();
		// newestFirst only chooses the sort direction. packcount is concatenated into the SQL,
		// so 5 gives "limit 0,5", and 0 or a negative value drops the limit.
		String sqlStr = "select rowid, * from ica_messageinfo where mui_id = ? order by mi_datetime "
				+ (newestFirst ? "desc" : "asc")
				+ " "
				+ (packcount > 0 ? "limit 0," + String.valueOf(packcount) : "");

		Cursor cur = dbsql.rawQuery(sqlStr,
				new String[] { String.valueOf(muiid) });

		List lst = new ArrayList();

		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			BannerEntity ent = new BannerEntity();
			// rowid is selected explicitly because select * alone does not return SQLite's
			// implicit row id.
			ent.setRowId(cur.getInt(cur.getColumnIndex("rowid")));
			ent.setMuiId(cur.getInt(cur.getColumnIndex("mui_id")));
			ent.setTitle(cur.getString(cur.getColumnIndex("mi_title")));
			ent.setDateTime(cur.getString(cur.getColumnIndex("mi_datetime")));
			ent.setImgUrl(cur.getString(cur.getColumnIndex("mi_imgurl")));
			ent.setImgName(cur.getString(cur.getColumnIndex("mi_imgname")));
			ent.setUrl(cur.getString(cur.getColumnIndex("mi_url")));

			lst.add(ent);

			cur.moveToNext();
		}

		// 关闭Cursor
		cur.close();
		dbsql.close();
		return lst;

	}

	/**
	 * 删除消息内容及其图片文件
	 * 
	 * @param muiid
	 */
	public void deleteMessagesByUser(long muiid) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		String strsql = "select mi_imgname from ica_messageinfo where mui_id=?";

		Cursor cur = dbsql.rawQuery(strsql, new String[] { String.valueOf(muiid)});

		cur.moveToFirst();
		while (!cur.isAfterLast()) {

			// File names must be read before the rows are deleted below. Each is joined to a fixed
			// directory, and files that do not exist are skipped.
			String strpath = "/sdcard/hq/bimg/"
					+ cur.getString(cur.getColumnIndex("mi_imgname"));

			File f = new File(strpath);

			if (f.exists()) {
				f.delete();
			}

			cur.moveToNext();
		}

		cur.close();

		String strsqldelmu = "delete from ica_messageinfo where mui_id=?";

		dbsql.execSQL(strsqldelmu, new Object[] { muiid });

		dbsql.close();
	}

	/**
	 * 保存消息
	 * 
	 * @param ent
	 * @return 是否插入
	 */
	public boolean insertMessageIfAbsent(BannerEntity ent) {

		boolean result = false;

		// 如果消息不存在则插入
		if (countMessagesByUrl(ent.url) == 0) {

			// Reached only when no stored row has this url, so a repeated url returns false and is
			// not stored, even if its title or date differ.
			SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

			// 本地保存消息内容
			String strsqlins = "insert into ica_messageinfo (mui_id, mi_title, mi_datetime,mi_imgurl, mi_imgname, mi_url)"
					+ "values(?, ?, ?, ?, ?, ?)";

			Object[] bindArgs = new Object[] { ent.muiId, ent.title, ent.dateTime, ent.imgUrl,
					ent.imgName, ent.url };

			dbsql.execSQL(strsqlins, bindArgs);

			dbsql.close();

			result = true;
		}

		return result;
	}
}
