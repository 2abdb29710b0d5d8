/*
 * Reads iac_userrelationinfo, where each row ties a primary user (ub_idp) to a linked family user
 * (ub_idf) with a relation code. Each method opens a database through its own InurseDbHelper,
 * reads it with a cursor, and closes both before returning.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.FamilyAccountEntity;

import java.util.ArrayList;
import java.util.List;

public class UserRelationDao {
	
	InurseDbHelper dbHelper = null;

	public UserRelationDao(Context context) {
		this.dbHelper = new InurseDbHelper(context);
	}

	//统计主用户某一关系的记录数
	public int countUserRelations(String userId, String relation) {
		int relationCount;

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		
		// count(*) always returns one row, so the result is 0 when nothing matches; relation is
		// bound as text.
		Cursor cursor = db.rawQuery(
				"select count(*) from iac_userrelationinfo where ub_idp =? and uri_relation = ?", 
				new String[] { userId, relation });
		
		cursor.moveToFirst();
		
		relationCount = cursor.getInt(0);
		
		cursor.close();
		db.close();
		return relationCount;
	}
	
	//获取所有信息中的用户ID
	public List getAllRelatedUserIds() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select ub_idp, ub_idf from iac_userrelationinfo", null);
		
		List relatedUserIds = new ArrayList();
		// On an empty result the cursor counts as already after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			String userId1 = cursor.getString(cursor.getColumnIndex("ub_idp"));
			// The contains check keeps each id only once, in first-seen order; e.g. rows (A,B) and
			// (A,C) give [A, B, C].
			if (!relatedUserIds.contains(userId1)) {
				relatedUserIds.add(userId1);
			}

			String userId2 = cursor.getString(cursor.getColumnIndex("ub_idf"));
			if (!relatedUserIds.contains(userId2)) {
				relatedUserIds.add(userId2);
			}
			
			cursor.moveToNext();
		}
		
		cursor.close();
		db.close();
		
		return relatedUserIds;	
	}
	
	//根据ID 得到此人的副账号关系列表
	public List getUserRelations(String userId) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from iac_userrelationinfo where ub_idp = ?", 
				new String[] { userId });
		
		List userRelations = new ArrayList();
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			FamilyAccountEntity userRelation = new FamilyAccountEntity();
			userRelation.primaryUserId = cursor.getString(cursor.getColumnIndex("ub_idp"));
			userRelation.familyUserId = cursor.getString(cursor.getColumnIndex("ub_idf"));
			// The stored relation value is read back as an int.
			userRelation.relation = cursor.getInt(cursor.getColumnIndex("uri_relation"));
			userRelations.add(userRelation);
			
			cursor.moveToNext();
		}
		
		cursor.close();
		db.close();
		
		return userRelations;
	}
}
