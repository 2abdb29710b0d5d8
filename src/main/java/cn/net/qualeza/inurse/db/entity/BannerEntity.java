/*
 * Mutable record for one banner or message item: every field is public, so callers can fill it
 * through the setters or by assigning fields directly. The class does no validation, parsing or
 * persistence, and nothing here ties the banner fields to the message fields.
 */
package cn.net.qualeza.inurse.db.entity;

public class BannerEntity {
	/**
	 * rowId and muiId default to 0 and the String fields to null until set, so readers must allow
	 * for unset values.
	 */
	public int rowId;
	public long muiId;
	public String dateTime;
	public String imgUrl;
	public String imgName;
	public String url;


	public String sender;
	public String receiver;
	/**
	 * sendTime and readTime are raw long values with no unit enforced here; both stay 0 until
	 * their setters run.
	 */
	public long sendTime;
	public String title;
	public String body;
	public long readTime;
	public String extra;
	
	public BannerEntity() {
	}
	
	public void setSendTime(long time) {
		this.sendTime = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setReadTime(long time) {
		this.readTime = time;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public void setMuiId(long muiId) {
		this.muiId = muiId;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
