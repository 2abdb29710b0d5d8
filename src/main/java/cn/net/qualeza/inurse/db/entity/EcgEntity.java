/*
 * Plain holder for one ECG reading, where even ecgBpm is a String; uploadState starts as "0",
 * every other field null.
 */
package cn.net.qualeza.inurse.db.entity;

public class EcgEntity {
	public String ubId;
	public String udDate;
	public String ecgBpm; // 心率
	public String ecgSource;

	public String ecgTime;
	public String ecgFilePath;
	public String ecgDevice;
	public String uploadState = "0";
	public String ecgConclusion;
	public String ecgRemark;
}
