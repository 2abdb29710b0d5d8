/*
 * Holds one blood-sugar row as public strings. isEmpty is true only when neither the fbg nor the
 * pbg reading holds text, with null counted as empty.
 */
package cn.net.qualeza.inurse.db.entity;

/**
 * 血糖记录（表iac_bloodsugar）
 *
 */
public class BloodSugarEntity {
	public String userId;
	public String date;
	public String time;
	public String fbg; // 餐前血糖
	public String pbg; // 餐后血糖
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
	 * 餐前餐后都没有读数时为空
	 */
	public boolean isEmpty() {
		// For example, fbg "" with pbg "7.8" is not empty, so one reading is enough to keep the
		// record.
		return (fbg == null || fbg.equals("")) && (pbg == null || pbg.equals(""));
	}
}
