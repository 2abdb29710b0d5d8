/*
 * Holds one medicine row as public strings: the user and date keys, the item's descriptive fields,
 * the date range and dose fields, and isUpload, which starts as "0".
 */
package cn.net.qualeza.inurse.db.entity;

/**
 * 用药记录（表iac_medicine）
 *
 */
public class MedicineEntity {
	public String ubId;
	public String udDate;
	public String mdTime;
	public String name;
	public String barcode;
	public String firm; // 生产厂家
	public String img;
	public String beginDate;
	public String endDate;
	public String unit;
	public String perfs; // 每日次数
	public String perPiece; // 每次用量
	public String isUpload = "0";
}
