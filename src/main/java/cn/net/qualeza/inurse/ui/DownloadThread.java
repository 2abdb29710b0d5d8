/*
 * Runs the activity's download for one DownloadType on a new thread, so the request work happens
 * off the thread that calls start.
 */
package cn.net.qualeza.inurse.ui;

public class DownloadThread extends Thread {
	final DataCloudSyncActivity activity;
	private DownloadType downloadType;

	public DownloadThread(final DataCloudSyncActivity activity, final DownloadType downloadType){
		super();
		this.activity = activity;
		this.downloadType = downloadType;

	}
	@Override
	public void run(){
		this.activity.download(downloadType);
	}
}
