/*
 * Tracks an upload batch. Each successful reply runs the item updater for the next item, advances
 * the progress text and bar, and calls onUploadFinished when the reply count reaches the
 * activity's uploadCount. Error statuses and messages report onUploadFailed instead. Every
 * successful reply, even one that fails to parse, then notifies the shared syncLock.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class ProgressResponseHandler extends HttpResponseHandler {

	/**
	 * Counts replies handled in this batch; reset sets it back to 0 but does not rewind the
	 * updater's own index.
	 */
	private int currentIndex;
	private ItemUpdater itemUpdater;
	WeakReference activityRef;


	public ProgressResponseHandler(final Context context, final ItemUpdater itemUpdater, final DataCloudSyncActivity dataCloudSyncActivity) {
		super(context);
		this.itemUpdater = itemUpdater;
		this.currentIndex = 0;
		activityRef = new WeakReference(dataCloudSyncActivity);

	}

	public void reset(){
		this.currentIndex = 0;
	}

	@Override
	protected void showErrorToast(final int StatusCode) {
		super.showErrorToast(StatusCode);
		switch(StatusCode){
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 9:
		((DataCloudSyncActivity)activityRef.get()).onUploadFailed();

		}
	}
	@Override
	protected void onMessageHandled(final Message msg) {
		Log.e("", "other handle " + msg.what);
		switch(msg.what){
		case 1:
		case 2:
		case 3:
		case 4:
		((DataCloudSyncActivity)activityRef.get()).onUploadFailed();

		}

	}

	public void setItemUpdater(final ItemUpdater itemUpdater) {
		this.itemUpdater = itemUpdater;
	}

	@Override
	protected void onObjectResult(final JSONObject obj) {
		DataCloudSyncActivity dataCloudSyncActivity = (DataCloudSyncActivity) activityRef.get();
		Log.e("", "suc");
		super.onObjectResult(obj);
		try {
			if (obj.has("")) {
				String result = obj.getString("");

			}
			// With uploadCount 3, the first reply makes currentIndex 1, shows "2/3" and sets
			// progress to 2. The third makes it 3, leaves the text as it was, sets progress to 4
			// and finishes the upload.
			this.itemUpdater.update();
			currentIndex ++;
			if(currentIndex < dataCloudSyncActivity.uploadCount){
				dataCloudSyncActivity.progressTextView.setText((currentIndex+1)+ "/" + dataCloudSyncActivity.uploadCount);
			}

			dataCloudSyncActivity.progressBar.setProgress((currentIndex+1));
			Log.e("", "post currentIndex=" +currentIndex+"mCD="+dataCloudSyncActivity.uploadCount);
			if(currentIndex == dataCloudSyncActivity.uploadCount){
				dataCloudSyncActivity.onUploadFinished();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so a waiting thread is woken even when parsing throws.
		synchronized (DataCloudSyncActivity.syncLock) {
			DataCloudSyncActivity.syncLock.notify();
		}
	}

}
