/*
 * Lists the download stages, each with a fixed integer code that getCode returns; the codes do not
 * follow the order in which the stages are chained.
 */
package cn.net.qualeza.inurse.ui;

enum DownloadType {
	DOWNLOAD_BASICINFO(0),
	DOWNLOAD_DAILYINFO(1),
	DOWNLOAD_BP(2),
	DOWNLOAD_ECG(3),
	DOWNLOAD_MED(4),
	DOWNLOAD_CASE(5),
	DOWNLOAD_BS(6),
	DOWNLOAD_BL(7),
	DOWNLOAD_IMG(8);
	private int code = 0;
	private DownloadType(final int code){
		this.code = code;
	}
	public int getCode() {
		return this.code;
	}
}
