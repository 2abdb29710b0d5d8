/*
 * Holds one blood-pressure row as public strings. isEmpty treats a null reading and an
 * empty-string reading alike, and is true only when both are missing.
 */
package cn.net.qualeza.inurse.db.entity;

/**
 * 血压记录（表iac_bloodpressureinfo）
 *
 */
public class BloodPressureEntity {
	public String userId;
	public String date;
	public String time;
	public String high; // 收缩压
	public String low; // 舒张压
	public String source;
	public String isUpload = "0";

	public String getUserId() {
		return userId;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	/**
	 * 没有血压读数时为空
	 */
	public boolean isEmpty() {
		// Both sides must be missing: high "120" with low null gives false, and high "" with low
		// null gives true.
		return (high == null || high.equals("")) && (low == null || low.equals(""));
	}
}
