/*
 * Records a flag string, ispicpathchecked, per user in iac_picpathcheck, carried in
 * CaseStateEntity with key as ub_id and value as the flag. findPicPathCheck returns null when the
 * user has no row. insertPicPathCheck adds a row without checking for an existing one, while
 * updatePicPathChecked changes nothing when no row exists.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.CaseStateEntity;

/**
 * 图片文件清理状态
 * 
 * 
 */
public class PicPathCheckDao {

	InurseDbHelper dbHelper = null;

	public PicPathCheckDao(Context mContext) {
		this.dbHelper = new InurseDbHelper(mContext);// 创建Helper对象
	}

	public CaseStateEntity findPicPathCheck(String ubid) {
		SQLiteDatabase dbsql = dbHelper.getReadableDatabase();

		CaseStateEntity ent = null;

		String sql = "select * from iac_picpathcheck where ub_id=?";

		Cursor cur = dbsql.rawQuery(sql, new String[] { ubid });
		ent = new CaseStateEntity();

		// 执行SQL语句
		if (cur.getCount() > 0) {
			cur.moveToFirst();

			ent.key = cur.getString(cur.getColumnIndex("ub_id"));
			ent.value = cur.getString(cur.getColumnIndex("ispicpathchecked"));
		} else {
			// The entity built above is dropped when no row matches, so a miss returns null rather
			// than an empty object.
			ent = null;
		}

		// 释放资源
		cur.close();
		dbsql.close();

		return ent;
	}

	/**
	 * 插入病历清理状态
	 * 
	 * @param ent
	 */
	public void insertPicPathCheck(CaseStateEntity ent) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		// 执行SQL语句

		String ins = "insert into iac_picpathcheck (ub_id,ispicpathchecked) values(?,?)";
		Object bindArgs[] = new Object[] { ent.key, ent.value };

		dbsql.execSQL(ins, bindArgs);

		dbsql.close();

	}

	/**
	 * 更新病历已清理
	 * 
	 * @param ent
	 */
	public void updatePicPathChecked(CaseStateEntity ent) {
		SQLiteDatabase dbsql = dbHelper.getWritableDatabase();

		// 执行SQL语句
		String upd = "update iac_picpathcheck set ispicpathchecked = ? where ub_id = ?";
		Object bindArgs[] = new Object[] { ent.value, ent.key };

		dbsql.execSQL(upd, bindArgs);

		dbsql.close();
	}

}
