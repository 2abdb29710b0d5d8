/*
 * Opens the local inurse.db SQLite database at schema version 6 and builds or migrates its tables.
 * A new database runs onCreate, which creates every table in its latest form at once; an older
 * stored version runs onUpgrade, which applies the changes one version at a time. Because the two
 * paths are separate, a new column or table has to appear both in createTables and in a new
 * upgrade step, or fresh and upgraded databases end up with different schemas.
 */
package cn.net.qualeza.inurse.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class InurseDbHelper extends SQLiteOpenHelper {

	private static InurseDbHelper instance =null;
	
	public InurseDbHelper(Context context) {
		// SQLiteOpenHelper compares this 6 with the version stored in the file: a file without one
		// gets onCreate, a lower stored version gets onUpgrade with it as oldVersion.
		super(context, "inurse.db", null, 6);
	}

	private void createTables(SQLiteDatabase db)
	{
		// All statements share one try, so the first that throws skips every table after it and
		// the exception is dropped; onCreate still returns normally and the database is recorded
		// as version 6.
		try {
			
			Log.e("Mr Sample","create sqldb!!!");

			// Includes ub_agemdfdate and isupload, which older databases receive through the
			// upgrade steps from 2 to 3 and from 4 to 5.
			db.execSQL("CREATE TABLE `iac_userbasicinfo` (`ub_id` varchar(23) NOT NULL,"
					+ "`ub_date` date DEFAULT NULL,`ub_account` varchar(20) DEFAULT NULL,`ub_nickname` varchar(20) DEFAULT NULL,`ub_password` varchar(32) DEFAULT NULL,`ub_sex` tinyint(1) DEFAULT NULL,"
					+ "`ub_age` smallint(3) DEFAULT NULL,`ub_birthday` date DEFAULT NULL,`ub_nationality` char(3) DEFAULT NULL,`ub_nation` char(2) DEFAULT NULL,"
					+ "`ub_area` char(6) DEFAULT NULL,`ub_marriage` char(2) DEFAULT NULL,`ub_profession_gb` varchar(3) DEFAULT NULL,`ub_profession_id` char(2) DEFAULT NULL,"
					+ "`ub_telphone` char(11) DEFAULT NULL,`ub_email` varchar(20) DEFAULT NULL,`ub_abobt` char(1) DEFAULT NULL,`ub_rhbt` char(1) DEFAULT NULL,"
					+ "`ub_fgh` varchar(100) DEFAULT NULL,`ub_allergies` varchar(100) DEFAULT NULL,`ub_allergysymptoms` varchar(100) DEFAULT NULL,"
					+ "`ub_allergen` char(2) DEFAULT NULL,`ub_pasthistory` varchar(100) DEFAULT NULL,`ub_presenthistory` varchar(100) DEFAULT NULL,"
					+ "`ub_smokesps` char(1) DEFAULT NULL,`ub_smokestartdate` tinyint(2) DEFAULT NULL,`ub_smokesday` tinyint(2) DEFAULT NULL,"
					+ "`ub_smoketype` char(1) DEFAULT NULL,`ub_smokeenddate` tinyint(2) DEFAULT NULL,`ub_drinksps` char(1) DEFAULT NULL,"
					+ "`ub_drinkstartdate` tinyint(2) DEFAULT NULL,`ub_drinktype` char(1) DEFAULT NULL,`ub_drinkenddate` tinyint(2) DEFAULT NULL,"
					+ "`ub_activitytype` char(1) DEFAULT NULL,`ub_activityintensity` char(1) DEFAULT NULL,`ub_activitysps` char(1) DEFAULT NULL,"
					+ "`ub_sportssps` char(1) DEFAULT NULL,`ub_sportstims` smallint(3) DEFAULT NULL,`ub_sportlength` tinyint(2) DEFAULT NULL,"
					+ "`ub_sportweektimes` tinyint(2) DEFAULT NULL,`ub_diethabit` char(1) DEFAULT NULL,`ub_diettype` char(1) DEFAULT NULL,"
					+ "`ub_dietdaystaple` smallint(4) DEFAULT NULL,`ub_integration` int(10) DEFAULT NULL,`ub_remark` varchar(100) DEFAULT NULL,"
					+ "`ub_agemdfdate` date DEFAULT NULL,"
					+ "`isupload` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`))");
			
			 // Keyed on the pair ub_idp and ub_idf, so each pair holds at most one uri_relation
			 // value.
			 db.execSQL("CREATE TABLE `iac_userrelationinfo` ("
					+ "`ub_idp` varchar(23) NOT NULL,`ub_idf` varchar(23) NOT NULL,"
					+ "`uri_relation` tinyint(2) DEFAULT NULL,PRIMARY KEY (`ub_idp`,`ub_idf`))");

			
			db.execSQL("CREATE TABLE `iac_medicine` ("
					+ "`ub_id` varchar(23) NOT NULL,"
					+ "`ud_date` date NOT NULL,"
					+ "`md_time` time NOT NULL,"
					+ "`md_name` varchar(20) DEFAULT NULL,"
					+ "`md_barcode` varchar(20) DEFAULT NULL,"
					+ "`md_firm` varchar(20) DEFAULT NULL,"
					+ "`md_img` varchar(255) DEFAULT NULL,"
					+ "`md_begindate` date DEFAULT NULL,"
					+ "`md_enddate` date DEFAULT NULL,"
					+ "`md_perfs` tinyint(1) DEFAULT NULL,"
					+ "`md_perpicec` smallint(3) DEFAULT NULL,"
					+ "`md_unit` varchar(10) DEFAULT NULL,"
					+ "`isupload` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`,`ud_date`,`md_time`))");

			db.execSQL("CREATE TABLE `iac_case` (`ub_id` varchar(23) NOT NULL,"
					+ "`ud_date` date NOT NULL,`ca_time` time NOT NULL,`ca_remark` varchar(255) DEFAULT NULL,`ca_tittle` varchar(20) DEFAULT NULL,"
					+ "`ca_img` varchar(255) DEFAULT NULL,`ca_imgtype` tinyint(1) DEFAULT NULL,"
					+ "`isupload` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`,`ud_date`,`ca_time`))");

			// iac_ecginfo, iac_bloodlipids, iac_bloodpressureinfo and iac_bloodsugar key only on
			// ub_id and ud_date, so each holds at most one row per user per day, unlike
			// iac_medicine and iac_case, whose keys add a time column.
			db.execSQL("CREATE TABLE `iac_ecginfo` (`ub_id` varchar(23) NOT NULL,"
					+ "`ud_date` date NOT NULL,`ecg_time` time DEFAULT NULL,`ecg_bpm` tinyint(2) DEFAULT NULL,`ecg_source` tinyint(1) DEFAULT NULL,"
					+ "`isupload` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`,`ud_date`))");

			db.execSQL("CREATE TABLE `iac_bloodlipids` ("
					+ "`ub_id` varchar(23) NOT NULL,`ud_date` date NOT NULL,`bl_time` time DEFAULT NULL,"
					+ "`bl_cho` float DEFAULT NULL,`bl_tg` float DEFAULT NULL,`bl_hdl` float DEFAULT NULL,"
					+ "`bl_ldl` float DEFAULT NULL,"
					+ "`isupload` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`,`ud_date`))");

			db.execSQL("CREATE TABLE `iac_bloodpressureinfo` ("
					+ "`ub_id` varchar(23) NOT NULL,"
					+ "`ud_date` date NOT NULL,`bp_time` time DEFAULT NULL,`bp_high` smallint(6) DEFAULT NULL,"
					+ "`bp_low` smallint(6) DEFAULT NULL,`bp_source` tinyint(1) DEFAULT NULL,"
					+ "`isupload` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`,`ud_date`))");

			db.execSQL( "CREATE TABLE `iac_bloodsugar` ("
					+ "`ub_id` varchar(23) NOT NULL,"
					+ "`ud_date` date NOT NULL,`bs_time` time DEFAULT NULL,`bs_fbg` float DEFAULT NULL,"
					+ "`bs_pbg` float DEFAULT NULL,"
					+ "`isupload` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`,`ud_date`))");

			// Holds the columns added by the upgrade steps from 2 to 3 (ud_remark), from 3 to 4
			// (the ud_at*, ud_racp, ud_rabackache and ud_sweating pairs) and from 4 to 5
			// (isupload).
			db.execSQL("CREATE TABLE `iac_userdailyinfo`( `ub_id` varchar(23) NOT NULL,"
					+ "`ud_date` date NOT NULL,`ud_height` float DEFAULT NULL,`ud_weight` float DEFAULT NULL,"
					+ "`ud_waistline` float DEFAULT NULL,`ud_hips` float DEFAULT NULL,"
					+ "`ud_fever` tinyint(1) DEFAULT NULL,`ud_fevertime` time DEFAULT NULL,"
					+ "`ud_cough` tinyint(1) DEFAULT NULL,`ud_coughtime` time DEFAULT NULL,"
					+ "`ud_ab` tinyint(1) DEFAULT NULL,`ud_abtime` time DEFAULT NULL,"
					+ "`ud_headache` tinyint(1) DEFAULT NULL,`ud_headachetime` time DEFAULT NULL,"
					+ "`ud_dizzy` tinyint(1) DEFAULT NULL,`ud_dizzytime` time DEFAULT NULL,"
					+ "`ud_toothache` tinyint(1) DEFAULT NULL,`ud_toothachetime` time DEFAULT NULL ,"
					+ "`ud_st` tinyint(1) DEFAULT NULL,`ud_sttime` time DEFAULT NULL,"
					+ "`ud_ep` tinyint(1) DEFAULT NULL,`ud_eptime` time DEFAULT NULL,"
					+ "`ud_ct` tinyint(1) DEFAULT NULL,`ud_cttime` time DEFAULT NULL,"
					+ "`ud_bellyache` tinyint(1) DEFAULT NULL,`ud_bellyachetime` time DEFAULT NULL,"
					+ "`ud_diarrhea` tinyint(1) DEFAULT NULL,`ud_diarrheatime` time DEFAULT NULL,"
					+ "`ud_bloating` tinyint(1) DEFAULT NULL,`ud_bloatingtime` time DEFAULT NULL,"
					+ "`ud_nausea` tinyint(1) DEFAULT NULL,`ud_nauseatime` time DEFAULT NULL,"
					+ "`ud_vomit` tinyint(1) DEFAULT NULL,`ud_vomittime` time DEFAULT NULL,"
					+ "`ud_haematemesis` tinyint(1) DEFAULT NULL,`ud_haematemesistime` time DEFAULT NULL,"
					+ "`ud_bs` tinyint(1) DEFAULT NULL,`ud_bstime` time DEFAULT NULL,"
					+ "`ud_constipation` tinyint(1) DEFAULT NULL,`ud_constipationtime` time DEFAULT NULL,"
					+ "`ud_insomnia` tinyint(1) DEFAULT NULL,`ud_insomniatime` time DEFAULT NULL,"
					+ "`ud_nightsweat` tinyint(1) DEFAULT NULL,`ud_nightsweattime` time DEFAULT NULL,"
					+ "`ud_dreams` tinyint(1) DEFAULT NULL,`ud_dreamstime` time DEFAULT NULL,"
					+ "`ud_tinnitus` tinyint(1) DEFAULT NULL,`ud_tinnitustime` time DEFAULT NULL,"
					+ "`ud_arthralgia` tinyint(1) DEFAULT NULL,`ud_arthralgiatime` time DEFAULT NULL,"
					+ "`ud_iswater` tinyint(1) DEFAULT NULL,`ud_issports` tinyint(1) DEFAULT NULL,"
					+ "`ud_attoothache` tinyint(1) DEFAULT NULL,`ud_attoothachetime` time DEFAULT NULL,"
					+ "`ud_atstomachache` tinyint(1) DEFAULT NULL,`ud_atstomachachetime` time DEFAULT NULL,"
					+ "`ud_racp` tinyint(1) DEFAULT NULL,`ud_racptime` time DEFAULT NULL,"
					+ "`ud_rabackache` tinyint(1) DEFAULT NULL,`ud_rabackachetime` time DEFAULT NULL,"
					+ "`ud_sweating` tinyint(1) DEFAULT NULL,`ud_sweatingtime` time DEFAULT NULL,"
					+ "`ud_remark` varchar(100) DEFAULT NULL,"
					+ "`isupload` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`,`ud_date`)) ");

			Log.e("Mr Sample","create dailyinfo!!!");
			
			// mui_lastgettime is NOT NULL with a fixed default, so a row inserted without it still
			// gets a value.
			db.execSQL("create table ica_messageuserinfo(mui_id long primary key,"
							+ "mui_name varchar(20),mui_img varchar,"
							+ "mui_version varchar,mui_lastgettime datetime NOT NULL DEFAULT "+"'1970-01-01 08:00:00',"
							+ "mui_newcount INTEGER DEFAULT 0" + ")");
			
			/* 轮播消息用户的id为0,name为banner,版本为0**/
			
			db.execSQL("insert into ica_messageuserinfo(mui_id,"
					+ "mui_name,mui_version,mui_lastgettime" + 
					",mui_newcount" + ")"+" values"+"(0,'banner',0,'1970-01-01 08:00:00',0)");
			
			db.execSQL("create table ica_messageinfo(mui_id long, "
							+ "mi_title varchar(20),mi_datetime varchar,"
							+ "mi_imgurl varchar,mi_imgname varchar,"
							+ "mi_url varchar,mi_del int default 0" + ")");
			
			// iac_picpathcheck and the iac_deltable after it match the tables created by the
			// upgrade steps from 1 to 2 and from 5 to 6; in iac_deltable, del_time defaults to
			// '00:00:00' and is part of the key, which DeleteTableDao depends on for daily-info
			// markers.
			db.execSQL("create table iac_picpathcheck(`ub_id` varchar(23) NOT NULL,"
					+ "`ispicpathchecked` tinyint(1) DEFAULT 0,"
					+ "PRIMARY KEY (`ub_id`)) ");

			//创建删除表
			db.execSQL("create table iac_deltable(`ub_id` varchar(23) NOT NULL,`ud_date` date NOT NULL,"
					+ " `del_time` time Default '00:00:00',`del_type` tinyint(1) NOT NULL,"
					+ " PRIMARY KEY (`ub_id`,`ud_date`, `del_time`,`del_type`))");
			
			
		}
		catch (Exception e)
		{
			// 建表失败时忽略
		}
		
	}
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only for a database file with no stored version, so it never sees an older schema.
		createTables(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.e(getClass().getSimpleName(), " on upgrade sql");

		// Each step moves oldVersion to the next number so the following if also runs: a stored
		// version 3 runs the steps to 4, to 5 and to 6 in one call. If a step throws, oldVersion
		// keeps its value and every later step is skipped, while the helper still records version
		// 6.
		if(1 == oldVersion)
		{//更新到第二版
			// This step catches any Exception; the later steps catch only SQLException.
			try {

				//增加图片地址检测表
				db.execSQL("create table IF NOT EXISTS iac_picpathcheck(`ub_id` varchar(23) NOT NULL,"
						+ "`ispicpathchecked` tinyint(1) DEFAULT 0,"
						+ "PRIMARY KEY (`ub_id`))  ");

				oldVersion = 2;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(2 == oldVersion)
		{// 更新成3 版本
			try {

				// A column that already exists makes ADD COLUMN throw, which leaves oldVersion at
				// 2 and skips all later steps.
				db.execSQL("ALTER TABLE iac_userbasicinfo ADD COLUMN ub_agemdfdate date DEFAULT NULL");

				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_remark varchar(100) DEFAULT NULL");
				oldVersion=3;

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}


		if(3 == oldVersion)
		{// 更新成4 版本

			try {

				Log.e("Mr Sample","upgrade 3");

				// Ten columns added as five flag and time pairs; the same pairs appear in the
				// iac_userdailyinfo definition in createTables.
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_attoothache tinyint(1) DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_attoothachetime time DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_atstomachache tinyint(1) DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_atstomachachetime time DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_racp tinyint(1) DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_racptime time DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_rabackache tinyint(1) DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_rabackachetime time DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_sweating tinyint(1) DEFAULT NULL");
				db.execSQL("ALTER TABLE iac_userdailyinfo ADD COLUMN ud_sweatingtime time DEFAULT NULL");

				oldVersion = 4;
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				Log.e("Mr Sample",e.getMessage());
			}

		}

		if(4  == oldVersion)
		{//4

			Log.i("","db update to 5");

			try
			{//5

				// Adds isupload with default 0 to the eight data tables; rows already present read
				// back 0 once the column exists.
				db.execSQL("ALTER TABLE `iac_userbasicinfo` ADD COLUMN isupload tinyint(1) DEFAULT 0");
				db.execSQL("ALTER TABLE `iac_medicine` ADD COLUMN isupload tinyint(1) DEFAULT 0");
				db.execSQL("ALTER TABLE `iac_case` ADD COLUMN isupload tinyint(1) DEFAULT 0");
				db.execSQL("ALTER TABLE `iac_ecginfo` ADD COLUMN isupload tinyint(1) DEFAULT 0");
				db.execSQL("ALTER TABLE `iac_bloodlipids` ADD COLUMN isupload tinyint(1) DEFAULT 0");
				db.execSQL("ALTER TABLE `iac_bloodpressureinfo` ADD COLUMN isupload tinyint(1) DEFAULT 0");
				db.execSQL("ALTER TABLE `iac_bloodsugar` ADD COLUMN isupload tinyint(1) DEFAULT 0");
				db.execSQL("ALTER TABLE `iac_userdailyinfo` ADD COLUMN isupload tinyint(1) DEFAULT 0");

				oldVersion = 5;
			}
			catch(SQLException e)
			{
				Log.i("","db update to 5 err");
				e.printStackTrace();
			}
		}



		// Creates iac_deltable with the same definition as createTables. A plain CREATE TABLE
		// without IF NOT EXISTS throws if the table is already there, and the catch below only
		// logs. Unlike the earlier steps, this one does not advance oldVersion afterwards.
		if(5 == oldVersion)
		{//6

			try {
				Log.e("","update db to version 6 ok");

				//创建删除表
				db.execSQL("create table iac_deltable(`ub_id` varchar(23) NOT NULL, `ud_date` date NOT NULL,"
						+ " `del_time` time Default '00:00:00',`del_type` tinyint(1) NOT NULL,"
						+ " PRIMARY KEY (`ub_id`,`ud_date`,`del_time`,`del_type`))");

			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("","update db to version 6 err");
			}
		}

	}
}
