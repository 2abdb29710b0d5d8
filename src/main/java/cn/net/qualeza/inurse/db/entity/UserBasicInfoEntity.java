/*
 * Holds one user's basic profile and habit data as public fields, plus string constants that give
 * each profile key by name. Callers can read and write the fields directly or through the few
 * wrapper accessors for id, date and account. The udinfo field attaches a UserDailyInfoEntity,
 * which in turn carries an EcgEntity, so one object can bundle profile, daily record and ECG
 * reading. Nothing in the class loads, saves or checks these values.
 */
package cn.net.qualeza.inurse.db.entity;

public class UserBasicInfoEntity {
	
	//基本信息表字段定义
	public static final String C_UB_ID = "ub_id";
	/**
	 * Most constants hold exactly the name of a field declared below, such as C_UB_ACCOUNT equal
	 * to "ub_account", so the strings line up with the field names; C_UB_WATERDRINK names a key
	 * that no field here carries. Changing a field name without its constant breaks that match.
	 */
	public static final String C_UB_ACCOUNT = "ub_account";
	public static final String C_UB_PASSWORD = "ub_password";
	public static final String C_UB_NICKNAME = "ub_nickname";
	public static final String C_UB_SEX = "ub_sex";
	public static final String C_UB_NATIONALITY = "ub_nationality";
	public static final String C_UB_NATION = "ub_nation";
	public static final String C_UB_BIRTHDAY = "ub_birthday";
	public static final String C_UB_AGE = "ub_age";
	public static final String C_UB_PROFESSION_ID = "ub_profession_id";
	public static final String C_UB_PROFESSION_GB = "ub_profession_gb";
	public static final String C_UB_MARRIAGE = "ub_marriage";
	public static final String C_UB_AREA = "ub_area";
	public static final String C_UB_INTEGRATION = "ub_integration";
	public static final String C_UB_DATE = "ub_date";
	public static final String C_UB_EMAIL = "ub_email";
	public static final String C_UB_TELPHONE = "ub_telphone";
	public static final String C_UB_REMARK = "ub_remark";
	public static final String C_UB_FGH = "ub_fgh";
	public static final String C_UB_RHBT = "ub_rhbt";
	public static final String C_UB_ABOBT = "ub_abobt";
	public static final String C_UB_ALLERGIES = "ub_allergies";
	public static final String C_UB_ALLERGEN = "ub_allergen";
	public static final String C_UB_ALLERGYSYMPTOMS  = "ub_allergysymptoms";
	public static final String C_UB_SMOKESDAY = "ub_smokesday";
	public static final String C_UB_SMOKESPS = "ub_smokesps";
	public static final String C_UB_SMOKETYPE = "ub_smoketype";
	public static final String C_UB_SMOKESTARTDATE = "ub_smokestartdate";
	public static final String C_UB_SMOKEENDDATE = "ub_smokeenddate";
	public static final String C_UB_DRINKSPS = "ub_drinksps";
	public static final String C_UB_DRINKTYPE = "ub_drinktype";
	public static final String C_UB_DRINKSTARTDATE = "ub_drinkstartdate";
	public static final String C_UB_DRINKENDDATE = "ub_drinkenddate";
	public static final String C_UB_WATERDRINK = "ub_waterdrink";
	public static final String C_UB_DIETHABIT = "ub_diethabit";
	public static final String C_UB_DIETTYPE = "ub_diettype";
	public static final String C_UB_DIETDAYSTAPLE = "ub_dietdaystaple";
	public static final String C_UB_ACTIVITYTYPE = "ub_activitytype";
	public static final String C_UB_ACTIVITYSPS = "ub_activitysps";
	public static final String C_UB_ACTIVITYINTENSITY = "ub_activityintensity";
	public static final String C_UB_SPORTWEEKTIMES = "ub_sportweektimes";
	public static final String C_UB_SPORTLENGTH  = "ub_sportlength";
	public static final String C_UB_SPORTSTIMS = "ub_sportstims";
	public static final String C_UB_SPORTSSPS = "ub_sportssps";
	public static final String C_UB_PASTHISTORY = "ub_pasthistory";
	public static final String C_UB_PRESENTHISTORY = "ub_presenthistory";
	
	//基本信息表字段
	public String ub_id;
	/**
	 * The String fields start null and stay null until assigned; no constructor or setter fills
	 * defaults for them.
	 */
	public String ub_account;
	public String ub_password;
	public String ub_nickname;
	public String ub_sex;
	public String ub_nationality;
	public String ub_nation;
	public String ub_birthday;
	public String ub_age;
	public String ub_profession_id;
	public String ub_profession_gb;
	public String ub_marriage;
	public String ub_area;
	/**
	 * Unlike the String fields, this one and the other int fields (smoking, drinking, diet and
	 * sport counts and dates) default to 0, so an unset value cannot be told apart from a real 0.
	 */
	public int ub_integration;
	public String ub_date;
	public String ub_email;
	public String ub_telphone;
	public String ub_remark;
	public String ub_fgh;
	public String ub_rhbt;
	public String ub_abobt;
	public String ub_allergies;
	public String ub_allergen;
	public String ub_allergysymptoms;
	public int ub_smokesday;
	public String ub_smokesps;
	public String ub_smoketype;
	public int ub_smokestartdate;
	public int ub_smokeenddate;
	public String ub_drinksps;
	public String ub_drinktype;
	public int ub_drinkstartdate;
	public int ub_drinkenddate;
	public String ub_diethabit;
	public String ub_diettype;
	public int ub_dietdaystaple;
	public String ub_activitytype;
	public String ub_activitysps;
	public String ub_activityintensity;
	public int ub_sportweektimes;
	public int ub_sportlength;
	public int ub_sportstims;
	public String ub_sportssps;
	public String ub_pasthistory;
	public String ub_presenthistory;
	
	/**
	 * Nothing in this class sets udinfo, so it stays null until a caller attaches a daily record.
	 */
	public UserDailyInfoEntity udinfo;
	
	public UserBasicInfoEntity(){
		
	}
	
	/**
	 * Sets only ub_id; every other field keeps its default, so new UserBasicInfoEntity("u1") has a
	 * null account and date.
	 */
	public UserBasicInfoEntity(String ubid){
		this.ub_id = ubid;
	}
	
	/**
	 * getDate/setDate, getID/setID and getAccount/setAccount read and write ub_date, ub_id and
	 * ub_account, so a field write and the matching setter have the same effect.
	 */
	public String getDate() {
		return ub_date;
	}

	public void setDate(String date) {
		this.ub_date = date;
	}
	
	public String getID() {
		return ub_id;
	}

	public void setID(String id) {
		this.ub_id = id;
	}
	
	public String getAccount() {
		return ub_account;
	}

	public void setAccount(String account) {
		this.ub_account = account;
	}
}
