/*
 * Holds one blood-lipid row as public String fields; isUpload starts as "0" for a new object.
 */
package cn.net.qualeza.inurse.db.entity;

/**
 * 血脂记录（表iac_bloodlipids）
 *
 */
public class BloodLipidEntity {
	public String userId;
	public String date;
	public String time;
	public String cho; // 总胆固醇
	public String tg; // 甘油三酯
	public String hdl;
	public String ldl;
	public String isUpload = "0";
}
