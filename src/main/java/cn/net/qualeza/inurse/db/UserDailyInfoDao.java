/*
 * Reads and writes per-user, per-date health records in the iac_userdailyinfo table through an
 * InurseDbHelper created from the caller's Context. Every query and statement addresses rows by
 * the pair ub_id and ud_date, or by ub_id alone for the history lists. Each method opens its own
 * database handle and closes it before returning, so calls share no open connection and can be
 * made in any order. Rows are turned into UserDailyInfoEntity objects by
 * INurserUtilitiesEx.cursorToDailyInfoEntity, and the static arrays give the symptom columns and
 * their display labels in a fixed index order.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.utilities.INurserUtilitiesEx;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserDailyInfoDao {
	/**
	 * Shared by all methods; each call asks it for a fresh readable or writable database and
	 * closes that database itself.
	 */
	InurseDbHelper dbHelper = null;
	
	public UserDailyInfoDao(Context context){
		dbHelper = new InurseDbHelper(context);
	}

	/**
	 * Index-aligned with symptomColumnNames and symptomNames (22 entries each), so index 0 pairs
	 * ud_fevertime with ud_fever and the label 发热; adding a symptom means appending to all three
	 * at the same position.
	 */
	public static String [] timeColumnNames= {
		"ud_fevertime", 
		"ud_coughtime", 
		"ud_abtime", 
		"ud_headachetime", 
		"ud_dizzytime", 
		"ud_toothachetime", 
		"ud_sttime", 
		"ud_eptime", 
		"ud_cttime", 
		"ud_bellyachetime", 
		"ud_diarrheatime", 
		"ud_bloatingtime", 
		"ud_nauseatime", 
		"ud_vomittime", 
		"ud_haematemesistime", 
		"ud_bstime", 
		"ud_constipationtime", 
		"ud_insomniatime", 
		"ud_nightsweattime", 
		"ud_dreamstime", 
		"ud_tinnitustime", 
		"ud_arthralgiatime", 
	};
	public static String[] symptomColumnNames = {
		"ud_fever",
		"ud_cough",
		"ud_ab",
		"ud_headache",
		"ud_dizzy",
		"ud_toothache",
		"ud_st",
		"ud_ep",
		"ud_ct",
		"ud_bellyache",
		"ud_diarrhea",
		"ud_bloating",
		"ud_nausea",
		"ud_vomit",
		"ud_haematemesis",
		"ud_bs",
		"ud_constipation",
		"ud_insomnia",
		"ud_nightsweat",
		"ud_dreams",
		"ud_tinnitus",
		"ud_arthralgia",
	};
	public static String[] symptomNames = {
		"发热",
		"咳嗽",
		"鼻堵",
		"头疼",
		"头昏",
		"牙痛",
		"咽痛",
		"眼痛",
		"胸闷",
		"腹痛",
		"腹泻",
		"腹胀",
		"恶心",
		"呕吐",
		"呕血",
		"便血",
		"便秘",
		"失眠",
		"盗汗",
		"多梦",
		"耳鸣",
		"关节痛",
	};
	
	
	/**
	 * Four-entry subset of the full arrays for the quick view; its three quick arrays must stay
	 * aligned with each other by index, e.g. index 3 is ud_bloatingtime, ud_bloating and 腹胀.
	 */
	public static String[] quickTimeColumnNames= {
		"ud_fevertime", 
		"ud_coughtime", 
		"ud_abtime", 
		"ud_bloatingtime", 
	};
	public static String[] quickSymptomColumnNames = {
		"ud_fever",
		"ud_cough",
		"ud_ab",
		"ud_bloating",
	};
	public static String[] quickSymptomNames = {
		"发热",
		"咳嗽",
		"鼻堵",
		"腹胀",
	};
	/**
	 * Overwrites every stored field of the row matching the entity's ub_id and ud_date; a missing
	 * row is not created, so a new record needs insert instead.
	 */
	public void update(UserDailyInfoEntity uds){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The 52 SET placeholders are bound in the same order as the first 52 array values,
		// followed by ub_id and ud_date for the WHERE clause; reordering either list without the
		// other writes values into the wrong columns.
		db.execSQL("UPDATE iac_userdailyinfo SET " +
			"ud_height=?, " +
			"ud_weight=?, " +
			"ud_waistline=?, " +
			"ud_hips=?, " +
			"ud_fever=?, " +
			"ud_fevertime=?, " +
			"ud_cough=?, " +
			"ud_coughtime=?, " +
			"ud_ab=?, " +
			"ud_abtime=?, " +
			"ud_headache=?, " +
			"ud_headachetime=?, " +
			"ud_dizzy=?, " +
			"ud_dizzytime=?, " +
			"ud_toothache=?, " +
			"ud_toothachetime=?, " +
			"ud_st=?, " +
			"ud_sttime=?, " +
			"ud_ep=?, " +
			"ud_eptime=?, " +
			"ud_ct=?, " +
			"ud_cttime=?, " +
			"ud_bellyache=?, " +
			"ud_bellyachetime=?, " +
			"ud_diarrhea=?, " +
			"ud_diarrheatime=?, " +
			"ud_bloating=?, " +
			"ud_bloatingtime=?, " +
			"ud_nausea=?, " +
			"ud_nauseatime=?, " +
			"ud_vomit=?, " +
			"ud_vomittime=?, " +
			"ud_haematemesis=?, " +
			"ud_haematemesistime=?, " +
			"ud_bs=?, " +
			"ud_bstime=?, " +
			"ud_constipation=?, " +
			"ud_constipationtime=?, " +
			"ud_insomnia=?, " +
			"ud_insomniatime=?, " +
			"ud_nightsweat=?, " +
			"ud_nightsweattime=?, " +
			"ud_dreams=?, " +
			"ud_dreamstime=?, " +
			"ud_tinnitus=?, " +
			"ud_tinnitustime=?, " +
			"ud_arthralgia=?, " +
			"ud_arthralgiatime=?, " +
			"ud_iswater=?, " +
			"ud_issports=?, " +
			"ud_remark=?, " +
			"isupload=?" +
		"Where " + 
		"ub_id=? and " + 
		"ud_date=?",
		new Object[] {
			uds.ud_height, 
			uds.ud_weight, 
			uds.ud_waistline, 
			uds.ud_hips, 
			uds.ud_fever, 
			uds.ud_fevertime, 
			uds.ud_cough, 
			uds.ud_coughtime, 
			uds.ud_ab, 
			uds.ud_abtime, 
			uds.ud_headache, 
			uds.ud_headachetime, 
			uds.ud_dizzy, 
			uds.ud_dizzytime, 
			uds.ud_toothache, 
			uds.ud_toothachetime, 
			uds.ud_st, 
			uds.ud_sttime, 
			uds.ud_ep, 
			uds.ud_eptime, 
			uds.ud_ct, 
			uds.ud_cttime, 
			uds.ud_bellyache, 
			uds.ud_bellyachetime, 
			uds.ud_diarrhea, 
			uds.ud_diarrheatime, 
			uds.ud_bloating, 
			uds.ud_bloatingtime, 
			uds.ud_nausea, 
			uds.ud_nauseatime, 
			uds.ud_vomit, 
			uds.ud_vomittime, 
			uds.ud_haematemesis, 
			uds.ud_haematemesistime, 
			uds.ud_bs, 
			uds.ud_bstime, 
			uds.ud_constipation, 
			uds.ud_constipationtime, 
			uds.ud_insomnia, 
			uds.ud_insomniatime, 
			uds.ud_nightsweat, 
			uds.ud_nightsweattime, 
			uds.ud_dreams, 
			uds.ud_dreamstime, 
			uds.ud_tinnitus, 
			uds.ud_tinnitustime, 
			uds.ud_arthralgia, 
			uds.ud_arthralgiatime, 
			uds.ud_iswater, 
			uds.ud_issports, 
			uds.ud_remark,
			uds.isupload,
			uds.ub_id, 
			uds.ud_date
		});
		db.close();
	}
	/**
	 * Counts matching rows by reading the whole result set rather than using COUNT; any exception
	 * from the query is printed and leaves the result at 0, so a failure looks the same as no row.
	 */
	public long countByUserAndDate(String userId, String date){
		long result = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from iac_userdailyinfo where ub_id=? and ud_date=?", new String[]
					{userId, date});
			result = cursor.getCount();
		}catch(Exception e) {
			e.printStackTrace();
		}  finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		db.close();
		return result;
	}
	/**
	 * Never returns null: when no row matches, the caller gets a freshly constructed entity whose
	 * fields were not filled from the table.
	 */
	public UserDailyInfoEntity getByUserAndDate(String userId, String date) {
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("select * from iac_userdailyinfo where ub_id=? and ud_date=?", new String[]
				{userId, date});
		
		UserDailyInfoEntity entity = new UserDailyInfoEntity();
		// Only the first matching row is read; any further rows for the same user and date are
		// ignored.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			INurserUtilitiesEx.cursorToDailyInfoEntity(cursor, entity);
		}
		
		cursor.close();
		db.close();
		return entity;
	}
	
	/**
	 * Fills the caller's map rather than returning one, so existing entries are kept unless a row
	 * with the same date replaces them.
	 */
	public void fillMapByUser(String userId, Map<String, UserDailyInfoEntity> map) {
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// Rows come newest date first; since every row is stored under its ud_date, a later row
		// with a repeated date would overwrite the earlier one.
		Cursor cursor = db.rawQuery("select * from iac_userdailyinfo where ub_id=? order by ud_date desc", new String[]{userId});
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			UserDailyInfoEntity entity = new UserDailyInfoEntity();
			INurserUtilitiesEx.cursorToDailyInfoEntity(cursor, entity);
			if(!entity.isEmpty())
				map.put(entity.ud_date,  entity);
			map.put(entity.ud_date, entity);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Adds a new row without checking for an existing one; exists or countByUserAndDate can be
	 * used first to choose between this and update.
	 */
	public void insert(UserDailyInfoEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// 54 columns are listed and 54 placeholders supplied (five groups of ten plus four), bound
		// in the order of the array below.
		db.execSQL("insert into iac_userdailyinfo " +
				"(ub_id,ud_date," +
				"ud_height,ud_weight," +
				"ud_waistline,ud_hips," +
				"ud_fever,ud_fevertime,"
				+ "ud_cough,ud_coughtime,"
				+ "ud_ab,ud_abtime,"
				+ "ud_headache,ud_headachetime,"
				+ "ud_dizzy,ud_dizzytime,"
				+ "ud_toothache,ud_toothachetime,"
				+ "ud_st,ud_sttime,"
				+ "ud_ep,ud_eptime,"
				+ "ud_ct,ud_cttime,"
				+ "ud_bellyache,ud_bellyachetime"
				+ ",ud_diarrhea,ud_diarrheatime"
				+ ",ud_bloating,ud_bloatingtime"
				+ ",ud_nausea,ud_nauseatime,"
				+ "ud_vomit,ud_vomittime," +
				"ud_haematemesis,ud_haematemesistime"
				+ ",ud_bs,ud_bstime," +
				"ud_constipation,ud_constipationtime" 
				+ ",ud_insomnia,ud_insomniatime" 
				+ ",ud_nightsweat,ud_nightsweattime"
				+ ",ud_dreams,ud_dreamstime," 
				+ "ud_tinnitus,ud_tinnitustime,"
				+ "ud_arthralgia,ud_arthralgiatime,"
				+ "ud_iswater,ud_issports,"
				+ " ud_remark, isupload)" + 
				"values(?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?)",
				new Object[]{
					entity.ub_id, entity.ud_date,
					entity.ud_height, entity.ud_weight,
					entity.ud_waistline, entity.ud_hips,
					entity.ud_fever, entity.ud_fevertime,
					entity.ud_cough, entity.ud_coughtime,
					entity.ud_ab, entity.ud_abtime,
					entity.ud_headache, entity.ud_headachetime,
					entity.ud_dizzy, entity.ud_dizzytime,
					entity.ud_toothache, entity.ud_toothachetime,
					entity.ud_st, entity.ud_sttime,
					entity.ud_ep, entity.ud_eptime,
					entity.ud_ct, entity.ud_cttime,
					entity.ud_bellyache, entity.ud_bellyachetime,
					entity.ud_diarrhea, entity.ud_diarrheatime,
					entity.ud_bloating, entity.ud_bloatingtime,
					entity.ud_nausea, entity.ud_nauseatime,
					entity.ud_vomit, entity.ud_vomittime,
					entity.ud_haematemesis, entity.ud_haematemesistime,
					entity.ud_bs, entity.ud_bstime,
					entity.ud_constipation, entity.ud_constipationtime,
					entity.ud_insomnia, entity.ud_insomniatime,
					entity.ud_nightsweat, entity.ud_nightsweattime,
					entity.ud_dreams, entity.ud_dreamstime,
					entity.ud_tinnitus, entity.ud_tinnitustime,
					entity.ud_arthralgia, entity.ud_arthralgiatime,
					entity.ud_iswater, entity.ud_issports,
					entity.ud_remark, entity.isupload
				});
		db.close();
	}
	/**
	 * Removes every row with the entity's ub_id and ud_date; only those two fields of the entity
	 * are used.
	 */
	public void delete(UserDailyInfoEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from iac_userdailyinfo where " 
			+ "ub_id=? and "
			+ "ud_date=?", 
			new Object[]{entity.ub_id, entity.ud_date});
		db.close();
	}
	/**
	 * Returns every row still flagged isupload=0, for all users, as entities; rows whose entity
	 * reports isEmpty are left out of the list but stay in the table.
	 */
	public List getUnuploaded() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_userdailyinfo where isupload=0", null);
		
		List uds = new ArrayList();
		
		UserDailyInfoEntity entity = null;
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			entity = new UserDailyInfoEntity();
			INurserUtilitiesEx.cursorToDailyInfoEntity(cursor, entity);
			if(!entity.isEmpty())
				uds.add(entity);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();	
		
		return uds;
	}
	/**
	 * Writes whatever isupload value the entity currently holds, so the caller sets the flag on
	 * the entity before calling; only the matching user and date row changes.
	 */
	public void markUploaded(UserDailyInfoEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("UPDATE iac_userdailyinfo SET " +			
			"isupload=? Where " + 
			"ub_id=? and " + 
			"ud_date=?",
			new Object[] {
				entity.isupload, entity.ub_id, entity.ud_date
			});
		db.close();
	}
	/**
	 * Returns the dates of the user's non-empty records, newest first, as plain strings in a
	 * LinkedList.
	 */
	public List getDatesByUser(String ub_id) {
		List result = new LinkedList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from iac_userdailyinfo where ub_id=? order by ud_date desc",
				new String[]{ub_id});
		// One entity is filled again for every row, and only its date string is kept, so the list
		// does not share the entity object.
		UserDailyInfoEntity entity = new UserDailyInfoEntity();
		for(cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			INurserUtilitiesEx.cursorToDailyInfoEntity(cursor, entity);
			if(!entity.isEmpty()){
				result.add(entity.ud_date);
			}
		}
		cursor.close();
		db.close();
		return result;
	}
	/**
	 * Reports whether at least one row exists for the entity's ub_id and ud_date, the same test as
	 * countByUserAndDate returning more than 0 but without the exception handling.
	 */
	public boolean exists(UserDailyInfoEntity entity){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cr = db.rawQuery("select * from iac_userdailyinfo where ub_id = ? and ud_date=?", new String[]{entity.ub_id,entity.ud_date});
		boolean exist=false;
		if (cr.getCount()>0){
		
			exist=true;
		}
		cr.close();
		db.close();
		return exist;
	}
}
