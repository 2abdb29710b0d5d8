/*
 * Reads and writes user rows in iac_userbasicinfo, their links in iac_userrelationinfo, and the
 * per-user rows in the health tables that share a ub_id. Each method gets its own database handle
 * from the shared InurseDbHelper and closes it at the end of the call. The writes that touch
 * several tables run inside one transaction, so they are kept or undone together. If one of those
 * statements throws, the transaction ends without being marked successful, the changes roll back,
 * and the method still returns normally. The "first user" lookups prefer a user who is the primary
 * side of a relation row and fall back to the first row of the basic table.
 */
package cn.net.qualeza.inurse.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoDao {

	/**
	 * Built once per DAO instance; every method asks it for a fresh database handle and closes
	 * that handle itself.
	 */
	InurseDbHelper dbHelper = null;

	public UserInfoDao(Context context) {
		this.dbHelper = new InurseDbHelper(context);
	}

	// 修改用户个人信息
	public int updateUserBasicInfo(ContentValues values, String whereClause, String[] whereArgs) {
		// Returns the number of rows changed, as reported by SQLiteDatabase.update; a null
		// whereClause applies the values to every row of the table.
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		int result = db.update("iac_userbasicinfo", values, whereClause, whereArgs);
		db.close();
		return result;
	}
	
	public long countUsers() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		
		String sql = "select count(*) from iac_userbasicinfo";
		
		Cursor cursor = db.rawQuery(sql, null);
		
		// count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
		// and the result is then 0.
		cursor.moveToFirst();
		
		long result = cursor.getLong(0);
		
		cursor.close();
		
		db.close();
		
		return result;
	}
	
	// 查询用户个人信息
	public Map queryUserBasicInfo(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {

		// Keys are column names and values are column text; an empty map means no row matched.
		Map userBasicInfo = new HashMap();

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.query("iac_userbasicinfo", columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);

		// Only the first matching row is read and later rows are ignored; when nothing matched,
		// found is false and the loop adds nothing.
		boolean found = cursor.moveToFirst();

		String[] s = cursor.getColumnNames();
		int i = 0;
		while (found && i < s.length) {
			// Every column is read with getString, so numbers come back as text and a SQL NULL is
			// stored as a null value under its column name.
			userBasicInfo.put(s[i], cursor.getString(i));
			i++;
		}

		cursor.close();
		db.close();
		return userBasicInfo;
	}

	public void insertUserBasicInfo(UserBasicInfoEntity userBasicInfo) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Only id, sex and age are written; the other columns get whatever the table gives them on
		// insert.
		db.execSQL(
				"insert into iac_userbasicinfo (ub_id,ub_sex,ub_age)"
						+ "values(?,?,?)",
				new Object[] { userBasicInfo.ub_id, userBasicInfo.ub_sex,
						userBasicInfo.ub_age });
		db.close();
	}

	public void insertUserRelation(UserBasicInfoEntity patientInfo,
			UserBasicInfoEntity userInfo, int relationId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// patientInfo supplies the primary id (ub_idp) and userInfo the linked id (ub_idf);
		// relationId is stored as its decimal text, e.g. 2 becomes "2".
		db.execSQL(
				"insert into iac_userrelationinfo (ub_idp,ub_idf,uri_relation)"
						+ "values(?,?,?)",
				new Object[] { patientInfo.ub_id, userInfo.ub_id,
						String.valueOf(relationId) });
		db.close();
	}

	public void insertUserWithRelation(UserBasicInfoEntity userBasicInfo,
			String mainUserId, int relationId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Both inserts share one transaction, so if the relation insert fails the basic-info
		// insert is undone as well.
		db.beginTransaction();
		
		try {
			db.execSQL("insert into iac_userbasicinfo (ub_id,ub_sex,ub_age)values(?,?,?)",
							new Object[] { userBasicInfo.ub_id, userBasicInfo.ub_sex, userBasicInfo.ub_age });
			
			// mainUserId becomes the primary side and the new user the linked side; here
			// relationId is bound as an Integer rather than as text.
			db.execSQL("insert into iac_userrelationinfo (ub_idp,ub_idf,uri_relation)values(?,?,?)",
					new Object[] { mainUserId, userBasicInfo.ub_id, relationId });
			
			db.setTransactionSuccessful();
		}
		catch(Exception e) {
			
		}
		finally {
			// endTransaction commits only if setTransactionSuccessful was reached; otherwise
			// everything done in the try block is rolled back.
			db.endTransaction();
		}
		db.close();
	}
	
	public void deleteUserById(String userId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Removes the user's basic row and every row keyed by that id in the health tables as one
		// unit. Relation rows are matched only where this user is the linked side (ub_idf), so
		// rows naming them as primary (ub_idp) remain.
		db.beginTransaction();
		
		try {
			db.execSQL("delete from iac_userbasicinfo where ub_id=?", new Object[] { userId });
			
			db.execSQL("delete from iac_userrelationinfo where ub_idf=?", new Object[] { userId });
			
			db.execSQL("delete from iac_userdailyinfo where ub_id= ?", new Object[] { userId });
			
			db.execSQL("delete from iac_medicine where ub_id= ?", new Object[] { userId });
			
			db.execSQL("delete from iac_case where ub_id= ?", new Object[] { userId });
			
			db.execSQL("delete from iac_ecginfo where ub_id= ?", new Object[] { userId });
			
			db.execSQL("delete from iac_bloodlipids where ub_id= ?", new Object[] { userId });
			
			db.execSQL("delete from iac_bloodpressureinfo where ub_id= ?", new Object[] { userId });
			
			db.execSQL("delete from iac_bloodsugar where ub_id= ?", new Object[] { userId });
			
			db.setTransactionSuccessful();
		}
		catch(Exception e) {
			
		}
		finally {
			db.endTransaction();
		}
		db.close();
	}
	
	//修改个人生日信息
	public void updateUserBirthday(String newBirthday, String userId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
			// An unknown userId changes no row, and the method still returns normally.
			db.execSQL("update iac_userbasicinfo set ub_birthday=? where ub_id=?", 
					new Object[] { newBirthday, userId });
			
			db.setTransactionSuccessful();
		}
		catch(Exception e){
			
		}
		finally {
			db.endTransaction();
		}
		db.close();
	}
	
	//设置个人帐号以及密码
	public void updateUserAccount(String userID, String userAccount,
			String userPassword) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// No transaction here; a database error from execSQL propagates to the caller.
		db.execSQL(
				"update  iac_userbasicinfo set ub_account = ?, ub_password = ? where ub_id= ?",
				new Object[] { userAccount, userPassword, userID });
		db.close();
	}
	
	//取得第一用户的ID（有关系记录的主用户优先）
	public String getFirstUserId() {
		String id = null;
		// With count(*) in the select and no GROUP BY, this join returns exactly one row. That row
		// holds the number of joined rows and a ub_id taken from one of them, or 0 and NULL when
		// no user is a primary in any relation.
		String sql = "select count(*), a.ub_id from iac_userbasicinfo as a join iac_userrelationinfo as b on a.ub_id= b.ub_idp";
		
		String sql1 = "select ub_id from iac_userbasicinfo";
		
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		
		// Example: two relation rows with primary A give a count of 2, so A's id is returned; with
		// no relation rows the count is 0 and the first basic-info row is used instead.
		if (cursor.getLong(0) > 0) {
			id = cursor.getString(cursor.getColumnIndex("ub_id"));
		}
		
		else {
			// The first cursor must be closed before the variable is reassigned, or it can no
			// longer be reached to close it.
			cursor.close();
			cursor = db.rawQuery(sql1, null);
			// An empty basic table leaves id null.
			if (cursor.moveToFirst())
				id = cursor.getString(cursor.getColumnIndex("ub_id"));
		}
		
		cursor.close();
		db.close();
		
		return id;
	}

	//根据id得到年龄
	public String getUserAge(String userID) {
		String userAge = null;
		String sql = "select ub_age from iac_userbasicinfo where ub_id= ?";

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, new String[] { userID });
		cursor.moveToFirst();

		// The result of moveToFirst is ignored, and getCount decides instead; an id with no row
		// returns null.
		if (cursor.getCount() > 0) {
			userAge = cursor.getString(cursor.getColumnIndex("ub_age"));
		}
		cursor.close();
		db.close();

		return userAge;
	}
	
	//更新用户个人信息
	public void updateUserInfo(UserBasicInfoEntity userBasicInfo) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Overwrites every profile column of the row whose ub_id matches, so a field left null on
		// the entity clears the stored value. The placeholder order must match the array below one
		// for one.
		db.execSQL(
				"update iac_userbasicinfo set ub_date=?,ub_nickname=?,ub_sex=?,ub_age=?,ub_birthday=?,ub_nationality=?,ub_nation=?,ub_area=?,ub_marriage=?,ub_profession_gb=?,"
						+ "ub_profession_id=?,ub_telphone=?,ub_email=?,ub_abobt=?,ub_rhbt=?,ub_fgh=?,ub_allergies=?,ub_allergysymptoms=?,ub_allergen=?,ub_pasthistory=?,ub_presenthistory=?,"
						+ "ub_smokesps=?,ub_smokestartdate=?,ub_smokesday=?,ub_smoketype=?,ub_smokeenddate=?,ub_drinksps=?,ub_drinkstartdate=?,ub_drinktype=?,ub_drinkenddate=?,ub_activitytype=?,"
						+ "ub_activityintensity=?,ub_activitysps=?,ub_sportssps=?,ub_sportstims=?,ub_sportlength=?,ub_sportweektimes=?,ub_diethabit=?,ub_diettype=?,ub_dietdaystaple=?,ub_integration=?,"
						+ "ub_remark=? where ub_id=?",
				new Object[] { userBasicInfo.ub_date,
						userBasicInfo.ub_nickname, userBasicInfo.ub_sex,
						userBasicInfo.ub_age, userBasicInfo.ub_birthday,
						userBasicInfo.ub_nationality, userBasicInfo.ub_nation,
						userBasicInfo.ub_area, userBasicInfo.ub_marriage,
						userBasicInfo.ub_profession_gb,
						userBasicInfo.ub_profession_id,
						userBasicInfo.ub_telphone, userBasicInfo.ub_email,
						userBasicInfo.ub_abobt, userBasicInfo.ub_rhbt,
						userBasicInfo.ub_fgh, userBasicInfo.ub_allergies,
						userBasicInfo.ub_allergysymptoms,
						userBasicInfo.ub_allergen,
						userBasicInfo.ub_pasthistory,
						userBasicInfo.ub_presenthistory,
						userBasicInfo.ub_smokesps,
						userBasicInfo.ub_smokestartdate,
						userBasicInfo.ub_smokesday,
						userBasicInfo.ub_smoketype,
						userBasicInfo.ub_smokeenddate,
						userBasicInfo.ub_drinksps,
						userBasicInfo.ub_drinkstartdate,
						userBasicInfo.ub_drinktype,
						userBasicInfo.ub_drinkenddate,
						userBasicInfo.ub_activitytype,
						userBasicInfo.ub_activityintensity,
						userBasicInfo.ub_activitysps,
						userBasicInfo.ub_sportssps, userBasicInfo.ub_sportstims,
						userBasicInfo.ub_sportlength,
						userBasicInfo.ub_sportweektimes,
						userBasicInfo.ub_diethabit, userBasicInfo.ub_diettype,
						userBasicInfo.ub_dietdaystaple,
						userBasicInfo.ub_integration, userBasicInfo.ub_remark,
						userBasicInfo.ub_id });

		db.close();
	}
		
	//更新年龄修改日期
	public void updateUserAgeModifyDate(String updateDate, String id) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
			// Stores the date the age was last changed; getUserAgeModifyDate reads the same column
			// back.
			db.execSQL("update iac_userbasicinfo set ub_agemdfdate=? where ub_id=?", 
					new Object[] { updateDate, id });
			
			db.setTransactionSuccessful();
		}
		catch(Exception e) {
			
		}
		finally {
			db.endTransaction();
		}
		db.close();
	}
	
	//取得第一用户的ID和性别（有关系记录的主用户优先）
	public UserBasicInfoEntity getFirstUser() {
		// Same priority rule as getFirstUserId, but it selects every basic-info column so that
		// ub_sex can be read as well.
		String sql = "select count(*), a.* from iac_userbasicinfo as a join iac_userrelationinfo as b on a.ub_id= b.ub_idp";
		
		String sql1 = "select * from iac_userbasicinfo";
		
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		// Returned even when no user exists, with neither field set by this method.
		UserBasicInfoEntity user = new UserBasicInfoEntity();
		
		if (cursor.getLong(0) > 0) {
			user.ub_id = cursor.getString(cursor.getColumnIndex("ub_id"));
			user.ub_sex = cursor.getString(cursor.getColumnIndex("ub_sex"));
		}
		
		else {
			cursor.close();
			cursor = db.rawQuery(sql1, null);
			if (cursor.moveToFirst()) {
				user.ub_id = cursor.getString(cursor.getColumnIndex("ub_id"));
				user.ub_sex = cursor.getString(cursor.getColumnIndex("ub_sex"));
			}
		}
		
		cursor.close();
		db.close();
		
		return user;
	}
	
	//根据id得到生日
	public String getUserBirthday(String userID) {
		String userBirthday = null;
		String sql = "select ub_birthday from iac_userbasicinfo where ub_id= ?";

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, new String[] { userID });
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			userBirthday = cursor.getString(cursor.getColumnIndex("ub_birthday"));
		}
		cursor.close();
		db.close();

		return userBirthday;
	}
	
	//插入完整的用户个人信息
	public void insertFullUserBasicInfo(UserBasicInfoEntity userBasicInfo) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Column names, placeholders and array entries must stay in the same order, one for one.
		// Several fields are turned into text with String.valueOf before binding.
		db.execSQL(
				"insert into iac_userbasicinfo (ub_id,ub_date,ub_nickname,ub_sex,ub_age,ub_birthday,ub_nationality,ub_nation,ub_area,ub_marriage,ub_profession_gb,"
						+ "ub_profession_id,ub_telphone,ub_email,ub_abobt,ub_rhbt,ub_fgh,ub_allergies,ub_allergysymptoms,ub_allergen,ub_pasthistory,ub_presenthistory,"
						+ "ub_smokesps,ub_smokestartdate,ub_smokesday,ub_smoketype,ub_smokeenddate,ub_drinksps,ub_drinkstartdate,ub_drinktype,ub_drinkenddate,ub_activitytype,"
						+ "ub_activityintensity,ub_activitysps,ub_sportssps,ub_sportstims,ub_sportlength,ub_sportweektimes,ub_diethabit,ub_diettype,ub_dietdaystaple,ub_integration,"
						+ "ub_remark)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { userBasicInfo.ub_id, userBasicInfo.ub_date,
						userBasicInfo.ub_nickname, userBasicInfo.ub_sex,
						userBasicInfo.ub_age, userBasicInfo.ub_birthday,
						userBasicInfo.ub_nationality, userBasicInfo.ub_nation,
						userBasicInfo.ub_area, userBasicInfo.ub_marriage,
						userBasicInfo.ub_profession_gb,
						userBasicInfo.ub_profession_id,
						userBasicInfo.ub_telphone, userBasicInfo.ub_email,
						userBasicInfo.ub_abobt, userBasicInfo.ub_rhbt,
						userBasicInfo.ub_fgh, userBasicInfo.ub_allergies,
						userBasicInfo.ub_allergysymptoms,
						userBasicInfo.ub_allergen,
						userBasicInfo.ub_pasthistory,
						userBasicInfo.ub_presenthistory,
						userBasicInfo.ub_smokesps,
						String.valueOf(userBasicInfo.ub_smokestartdate),
						String.valueOf(userBasicInfo.ub_smokesday),
						userBasicInfo.ub_smoketype,
						String.valueOf(userBasicInfo.ub_smokeenddate),
						userBasicInfo.ub_drinksps,
						String.valueOf(userBasicInfo.ub_drinkstartdate),
						userBasicInfo.ub_drinktype,
						String.valueOf(userBasicInfo.ub_drinkenddate),
						userBasicInfo.ub_activitytype,
						userBasicInfo.ub_activityintensity,
						userBasicInfo.ub_activitysps,
						userBasicInfo.ub_sportssps,
						String.valueOf(userBasicInfo.ub_sportstims),
						String.valueOf(userBasicInfo.ub_sportlength),
						String.valueOf(userBasicInfo.ub_sportweektimes),
						userBasicInfo.ub_diethabit, userBasicInfo.ub_diettype,
						String.valueOf(userBasicInfo.ub_dietdaystaple),
						String.valueOf(userBasicInfo.ub_integration),
						userBasicInfo.ub_remark });
		db.close();
	}
	
	//根据旧id得到新id 修改数据库表中的ID 相关 修改相关图片地址
	public void changeUserId(String newID, String oldID) {
		// Set only after every update in the try block has run, so the case folder is moved only
		// when the database change has been committed.
		boolean change = false;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Rewrites ub_id in the basic table and in each per-user table together;
		// iac_userrelationinfo is not in this list, so its rows keep the old id.
		db.beginTransaction();

		try {
			db.execSQL(
					"update  iac_userbasicinfo set ub_id = ? where ub_id= ?",
					new Object[] { newID, oldID });
			db.execSQL(
					"update  iac_userdailyinfo set ub_id = ? where ub_id= ?",
					new Object[] { newID, oldID });
			db.execSQL(
					"update  iac_medicine set ub_id = ? where ub_id= ?",
					new Object[] { newID, oldID });
			// Case rows also get their image path rebuilt from the new id through
			// FileAndImageUtils.buildCasePath.
			db.execSQL(
					"update  iac_case set ub_id = ? , ca_img=? where ub_id= ?",
					new Object[] { newID,
							FileAndImageUtils.buildCasePath(newID), oldID });
			db.execSQL(
					"update  iac_ecginfo set ub_id = ? where ub_id= ?",
					new Object[] { newID, oldID });
			db.execSQL(
					"update  iac_bloodlipids set ub_id = ? where ub_id= ?",
					new Object[] { newID, oldID });
			db.execSQL(
					"update  iac_bloodpressureinfo set ub_id = ? where ub_id= ?",
					new Object[] { newID, oldID });
			db.execSQL(
					"update  iac_bloodsugar set ub_id = ? where ub_id= ?",
					new Object[] { newID, oldID });
			db.execSQL(
					"update  iac_picpathcheck set ub_id = ? where ub_id= ?",
					new Object[] { newID, oldID });

			db.setTransactionSuccessful();
			change = true;
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

		db.close();

		if (change) {
			String filePath = FileAndImageUtils.buildCasePath(oldID);
			File caseDir = new File(filePath);
			// If no folder exists for the old id, nothing is moved on disk.
			if (caseDir.exists()) {
				String newfilePath = FileAndImageUtils.buildCasePath(newID);
				caseDir.renameTo(new File(newfilePath));
			}
		}
	}
	
	//得到第一个用户的个人信息 放入 UserBasicInfoEntity中
	public UserBasicInfoEntity getUserIdAgeSex() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		// Takes the first row of the basic table, with no relation priority; an empty table yields
		// an entity with nothing set.
		Cursor cursor = db.rawQuery("select ub_id, ub_age, ub_sex from iac_userbasicinfo", null);
		UserBasicInfoEntity account = new UserBasicInfoEntity();
		if (cursor.moveToFirst()) {
			account.ub_id = cursor.getString(cursor.getColumnIndex("ub_id"));
			account.ub_age = cursor.getString(cursor.getColumnIndex("ub_age"));
			account.ub_sex = cursor.getString(cursor.getColumnIndex("ub_sex"));
		}

		db.close();
		
		return account;
	}
	
	//根据id得到年龄更新日期
	public String getUserAgeModifyDate(String userID) {
		String userAgeModifyDate = null;
		String sql = "select ub_agemdfdate from iac_userbasicinfo where ub_id= ?";

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, new String[] { userID });
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			userAgeModifyDate = cursor.getString(cursor.getColumnIndex("ub_agemdfdate"));
		}
		cursor.close();
		db.close();

		return userAgeModifyDate;
	}
	
	//第一个用户信息插入数据库
	public void insertUserAccount(UserBasicInfoEntity account) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Log.e("Tester", account.ub_id + "   " + account.ub_id);
		// Creates the row with only id, account and password; the profile columns are left unset
		// here.
		db.execSQL("insert into iac_userbasicinfo (ub_id,ub_account,ub_password)"
				+ "values(?,?,?)", new Object[] { account.ub_id,
				account.ub_account, account.ub_password });
		db.close();
	}
	
	//登录 获取登录的用户账户
	public String getUserAccount() {
		String Account = null;
		// No id filter, so the account is read from the first row of the table; the result is null
		// when the table is empty.
		String sql = "select ub_account from iac_userbasicinfo";

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst())
			Account = cursor.getString(cursor.getColumnIndex("ub_account"));
		cursor.close();
		db.close();

		return Account;
	}
	
	//根据id得到创建时间
	public String getUserDate(String userID) {
		String userDate = null;
		String sql = "select ub_date from iac_userbasicinfo where ub_id= ?";

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(sql, new String[] { userID });
		cursor.moveToFirst();

		// Same pattern as getUserAge: null when no row has this id.
		if (cursor.getCount() > 0) {
			userDate = cursor.getString(cursor.getColumnIndex("ub_date"));
		}
		cursor.close();
		db.close();

		return userDate;
	}
}
