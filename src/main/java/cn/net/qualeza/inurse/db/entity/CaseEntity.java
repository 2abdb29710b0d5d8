/*
 * Holds one user's case record as public string fields, with getters or setters for only some of
 * them. The class performs no checks, so every field except uploadFlag starts null and may stay
 * null.
 */
package cn.net.qualeza.inurse.db.entity;

public class CaseEntity {
	public String userId;
	public String date;
	public String time;
	public String img; // 图片所在目录
	public String imgType;
	public String remark;

	public String title;
	public String subtitle;
	public String category;
	/**
	 * createTime, imgType, remark and note have neither getter nor setter, so they can only be
	 * read or written through the public fields.
	 */
	public String createTime;
	public String updateTime;
	public String status;
	public String note;
	
	/**
	 * Starts as "0" so a new record has a non-null flag before any assignment; there is no setter,
	 * so code changes it by writing the field directly.
	 */
	public String uploadFlag = "0";
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
