/*
 * Plain record of one deletion by a user, with file details; every field is a String, fileSize
 * included, and starts null.
 */
package cn.net.qualeza.inurse.db.entity;

public class DeleteRecord {
	public String userId;
	public String date;
	public String delTime;
	public String delType;

	public String fileType;
	public String fileName;
	public String fileSize;
	public String filePath;
}
