/*
 * Holds one case-info item's identity, fetch bookkeeping and scheduling details as public fields,
 * with getters and setters for part of them. note starts as "" and priority as 0; the other object
 * fields start null and the other ints at 0.
 */
package cn.net.qualeza.inurse.db.entity;

public class CaseInfoEntity {
	/**
	 * muiId is an int here, while BannerEntity keeps its muiId as a long, so copying from a banner
	 * needs an explicit narrowing cast.
	 */
	public int muiId;
	public String name;
	public String img;
	public String version;
	public String lastGetTime;
	public int newCount;
	public String lastDateTime;

	public String title;
	/**
	 * Starting as "" means getNote returns an empty string rather than null for a fresh object,
	 * unless setNote(null) is called later.
	 */
	public String note = "";
	public String startTime;
	public String endTime;
	public String ringtone;
	public int repeatCount;
	/**
	 * priority and repeatCount are plain ints with no range check; negative or very large values
	 * are stored exactly as given.
	 */
	public int priority = 0;
	public String remark;
	
	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}

	public String getTitle() {
		return title;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNote() {
		return note;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getPriority() {
		return priority;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setMuiId(int muiId) {
		this.muiId = muiId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLastGetTime() {
		return lastGetTime;
	}

	public void setLastGetTime(String lastGetTime) {
		this.lastGetTime = lastGetTime;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public void setLastDateTime(String lastDateTime) {
		this.lastDateTime = lastDateTime;
	}
}
