/*
 * Holds app-wide state: the uid and subUid, sex, date, score, daily info, role type and flags,
 * plus a reference to MainINurse. Other classes read and change it only through plain getters and
 * setters. It extends FrontiaApplication and adds nothing to its startup.
 */
package cn.net.qualeza.inurse;

import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

import com.baidu.frontia.FrontiaApplication;

/**
 * 全局参数：用户信息、界面状态等
 * 
 *
 */
public class INurseApp extends FrontiaApplication {
	/**
	 * The string fields start as empty strings rather than null, so calls such as
	 * getSubUid().equals(getUid()) in PageChangeListener work before any setter runs.
	 */
	private String uid = "";
	private String subUid = "";
	private boolean subUidDeleted = false;
	private String date = "";
	private String sex = "";
	/**
	 * Null until setDailyInfo is called.
	 */
	private UserDailyInfoEntity dailyInfo;
	/**
	 * A strong reference to the activity that lasts as long as the application, unless
	 * setMainActivity replaces it.
	 */
	private MainINurse mainActivity;
	private int score = 0;
	/**
	 * Starts at 3; PageChangeListener sets it to 2 when the sex is "1" and back to 3
	 * otherwise.
	 */
	private int roleType = 3;
	private boolean registered = false;
	private boolean restartNeeded = true;

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public void setMainActivity(MainINurse activity) {
		this.mainActivity = activity;
	}

	public void setDailyInfo(UserDailyInfoEntity dailyInfo) {
		this.dailyInfo = dailyInfo;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setRestartNeeded(boolean restartNeeded) {
		this.restartNeeded = restartNeeded;
	}
	
	public boolean isRestartNeeded() {
		return this.restartNeeded;
	}

	public String getSex() {
		return sex;
	}

	public void setScore(int score) {
		this.score = score;
	}

	

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public int getRoleType() {
		return roleType;
	}

	public void setSubUid(String subUid) {
		this.subUid = subUid;
	}

	public void setSubUidDeleted(boolean subUidDeleted) {
		this.subUidDeleted = subUidDeleted;
	}

	public int getScore() {
		return score;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isRegistered() {
		return this.registered;
	}

	public String getUid() {
		return uid;
	}

	public String getSubUid() {
		return subUid;
	}

	public boolean isSubUidDeleted() {
		return subUidDeleted;
	}

	public String getDate() {
		return date;
	}

	public UserDailyInfoEntity getDailyInfo() {
		return dailyInfo;
	}

	public MainINurse getMainActivity() {
		return mainActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
