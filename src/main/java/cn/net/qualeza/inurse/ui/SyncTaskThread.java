/*
 * Runs one sync job on a new thread and picks the activity's sync method from the SyncType. Each
 * of the eight types has its own case, so the switch covers the whole enum.
 */
package cn.net.qualeza.inurse.ui;

public class SyncTaskThread extends Thread {
	final DataCloudSyncActivity activity;
	private SyncType syncType;

	public SyncTaskThread(final DataCloudSyncActivity activity, final SyncType syncType){
		super();
		this.activity = activity;
		this.syncType = syncType;

	}
	@Override
	public void run(){
		switch(syncType){
		case DAILYINFO:
			this.activity.syncDailyInfo();
			break;
		case MED:
			this.activity.syncMedicine();
			break;
		case ECG:
			this.activity.syncEcg();
			break;
		case BL:
			this.activity.syncBloodLipid();
			break;
		case CASE:
			this.activity.syncCase();
			break;
		case BP:
			this.activity.syncBloodPressure();
			break;
		case BS:
			this.activity.syncBloodSugar();
			break;
		case DELINFO:
			this.activity.syncDeleteInfo();
			break;

		}
	}
}
