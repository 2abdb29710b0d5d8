/*
 * Runs the activity's downloadImages on a new thread with the paired file-name and user-id lists,
 * where entry i of each list belongs together. The constructor keeps the references it is given,
 * so later changes to the lists are visible to the run.
 */
package cn.net.qualeza.inurse.ui;

import android.util.Log;

import java.util.List;

public class ImageDownloadThread extends Thread {
	final DataCloudSyncActivity activity;
	private DownloadType downloadType;
	private List fileNames;
	private List userIds;

	public ImageDownloadThread(final DataCloudSyncActivity activity, final DownloadType downloadType, final List fileNames, final List userIds){
		super();
		this.activity = activity;
		this.downloadType = downloadType;
		this.fileNames = fileNames;
		this.userIds = userIds;
	}
	@Override
	public void run(){
		Log.e("", "download image start");
		this.activity.downloadImages(this.fileNames, this.userIds);
	}
}
