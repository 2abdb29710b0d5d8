/*
 * Stores the server's replies for one download stage in the local database and chains the stages:
 * daily info, ECG, blood lipid, blood pressure, blood sugar, medicine, then cases, whose missing
 * images go to startImageDownload. Each reply is read day by day and each entry is stored through
 * the activity's daos with its upload flag at "1". The handler then wakes a thread waiting on the
 * shared syncLock. When completedCount equals the activity's downloadRequestCount, the stage
 * appends a summary line to syncResultView and calls startDownload with the next type.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.net.qualeza.inurse.db.entity.BloodLipidEntity;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;
import cn.net.qualeza.inurse.utilities.JsonEntityParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DownloadResponseHandler extends HttpResponseHandler {

	/**
	 * Counts replies handled in the current stage. This class never resets it, and only
	 * setCompletedCount changes it from outside; a stage ends only when it exactly equals
	 * downloadRequestCount.
	 */
	private int completedCount;
	/**
	 * Weak, so the handler does not keep the activity reachable; each callback fetches it with get
	 * and casts it.
	 */
	WeakReference activityRef;
	private ItemUpdater dbUpdater;

	/**
	 * Decides which branch onObjectResult runs; the branch is chosen from this field, not from
	 * anything in the reply.
	 */
	private DownloadType downloadType;
	private int syncIndex;
	private String userId;

	/**
	 * Running totals for the summary lines; they only grow, and each one is read only by its own
	 * stage.
	 */
	private int dailyInfoCount;
	private int ecgCount;
	private int bloodPressureCount;
	private int bloodLipidCount;
	private int bloodSugarCount;
	private int medicineCount;

	public DownloadResponseHandler(final Context context,
			final ItemUpdater dbUpdater,
			final DataCloudSyncActivity dataCloudSyncActivity,
			final DownloadType downloadType, final int syncIndex,
			final String userId) {
		super(context);
		this.dbUpdater = dbUpdater;
		this.completedCount = 0;
		this.downloadType = downloadType;
		this.syncIndex = syncIndex;
		this.userId = userId;
		activityRef = new WeakReference(dataCloudSyncActivity);
		dailyInfoCount = 0;
		ecgCount = 0;
		bloodPressureCount = 0;
		bloodLipidCount = 0;
		bloodSugarCount = 0;
		medicineCount = 0;
	}

	/**
	 * After the base handling, status codes 1 to 5 and 9 also report a failed download to the
	 * activity; any other code gets only the base behavior.
	 */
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
		((DataCloudSyncActivity)activityRef.get()).onDownloadFailed();

		}

	}

	/**
	 * Every message is logged; codes 1 to 4 also report a failed download to the activity.
	 */
	@Override
	protected void onMessageHandled(final Message msg) {
		Log.e("", "other handle " + msg.what);
		switch(msg.what){

		case 1:
		case 2:
		case 3:
		case 4:
		((DataCloudSyncActivity)activityRef.get()).onDownloadFailed();

		}

	}

	/**
	 * Must name the stage whose replies arrive next, because onObjectResult branches on this
	 * field.
	 */
	public void setDownloadType(final DownloadType downloadType){
		this.downloadType = downloadType;
	}

	/**
	 * Handles one successful reply: the base handling runs first, then the branch for downloadType
	 * stores the data.
	 */
	@Override
	protected void onObjectResult(final JSONObject obj) {
		DataCloudSyncActivity dcsActivity = (DataCloudSyncActivity) activityRef.get();
		Log.e("", "suc.......");
		super.onObjectResult(obj);
		JSONArray dailyArray = null;
		try {
			JSONObject dailyInfos = null;

			// The reply's ubid is compared with userId, but a mismatch is only logged; the data is
			// still stored under userId.
			if (obj.has("ubid")) {
				String uid = obj.getString("ubid");

				if (!this.userId.equals(uid)) {
					Log.e("", "uid not match ");
				}

			}

			// once every request of the current type has answered, the next type is started
			switch (downloadType) {

			// Basic-info replies, like image replies further down, store nothing, notify nobody
			// and are not counted.
			case DOWNLOAD_BASICINFO:
				break;
			case DOWNLOAD_DAILYINFO:
				Log.e("", "download 1");
				// A reply without "dailyinfos" leaves dailyArray null, which counts as zero
				// records below.
				if (obj.has("dailyinfos")) {
					dailyArray = obj.getJSONArray("dailyinfos");
				}
				if (dailyArray != null) {
					for (int i = 0; i < dailyArray.length(); i++) {
						dailyInfos = dailyArray.getJSONObject(i);
						UserDailyInfoEntity userDailyInfo = JsonEntityParser
								.parseDailyInfo(dailyInfos);
						// Each record is stamped with this handler's userId and flag "1"; an
						// existing record is updated rather than inserted, and markUploaded runs
						// in both cases.
						userDailyInfo.ub_id = userId;
						userDailyInfo.isupload = "1";

						if (!dcsActivity.dailyInfoDao.exists(userDailyInfo)) {
							dcsActivity.dailyInfoDao.insert(userDailyInfo);
						}else{
							dcsActivity.dailyInfoDao.update(userDailyInfo);
						}

						dcsActivity.dailyInfoDao.markUploaded(userDailyInfo);
					}
				}

				// Wakes at most one thread waiting on syncLock; it runs only if parsing above did
				// not throw.
				synchronized (DataCloudSyncActivity.syncLock) {
					DataCloudSyncActivity.syncLock.notify();
				}
				completedCount++;
				// Adds the number of daily records in this reply, so replies with 4 and 3 records
				// give 7 in the summary.
				dailyInfoCount = dailyInfoCount + (dailyArray == null ? 0 : dailyArray.length());
				// An equality test, not >=, so the next stage starts once, when the last expected
				// reply of this stage arrives.
				if(completedCount == dcsActivity.downloadRequestCount){
					Log.e("", "start down load ecg");
					dcsActivity.syncResultView.setText(dcsActivity.syncResultView.getText() + "下载日常数据"+dailyInfoCount+"\n");
					dcsActivity.startDownload(DownloadType.DOWNLOAD_ECG);
				}
				break;
			case DOWNLOAD_ECG:
				Log.e("", "download 2");
				// Each day object carries a date and an "ecginfos" array, and the day's date is
				// copied into every ECG entry of that day.
				if(obj.has("dailyinfos")){
					dailyArray = obj.getJSONArray("dailyinfos");
					if(dailyArray!=null){
						for(int i = 0; i < dailyArray.length(); i++){
							// A day without its "ecginfos" array or its "date" is skipped, so the
							// reply still reaches the notify and the completion count.
							JSONArray ecgInfoArray = dailyArray.getJSONObject(i).optJSONArray("ecginfos");
							String dailyDate = dailyArray.getJSONObject(i).optString("date", null);
							if (ecgInfoArray == null || dailyDate == null) {
								continue;
							}
							for(int j = 0; j < ecgInfoArray.length(); j++){


								EcgEntity ecgEntry=JsonEntityParser.parseHeartRate(ecgInfoArray.getJSONObject(j));
								ecgEntry.ubId = userId;
								ecgEntry.uploadState = "1";
								ecgEntry.udDate = dailyDate;

								if (!dcsActivity.ecgDao.existsEcgInfo(ecgEntry)) {
									dcsActivity.ecgDao.saveEcgInfo(ecgEntry);
								}else{
									dcsActivity.ecgDao.updateEcgInfo(ecgEntry);
								}
								dcsActivity.ecgDao.updateUploadStatus(ecgEntry);
							}

						}
					}
				}

				synchronized (DataCloudSyncActivity.syncLock) {
					DataCloudSyncActivity.syncLock.notify();
				}
				completedCount++;

				// Adds the number of days in the reply, skipped days included, not the number of
				// ECG entries; a day with five entries counts as one.
				ecgCount = ecgCount + (dailyArray == null ? 0 : dailyArray.length());

				if(completedCount == dcsActivity.downloadRequestCount){
					dcsActivity.syncResultView.setText(dcsActivity.syncResultView.getText() + "下载心电数据"+ecgCount+"\n");
					dcsActivity.startDownload(DownloadType.DOWNLOAD_BL);
				}
				break;
			case DOWNLOAD_MED:
				Log.e("", "download 6");
				// Unlike the other stages, medicine counts individual entries, so two days with
				// three medicines each add 6.
				int m_count = 0;
				if(obj.has("dailyinfos")){
					dailyArray = obj.getJSONArray("dailyinfos");
					if(dailyArray!=null){
						for(int i = 0; i < dailyArray.length(); i++){
							JSONArray medInfoArray = dailyArray.getJSONObject(i).optJSONArray("medicineinfos");
							String dailyDate = dailyArray.getJSONObject(i).optString("date", null);
							if (medInfoArray == null || dailyDate == null) {
								continue;
							}
							for(int j = 0; j < medInfoArray.length(); j++){


								MedicineEntity medicineEntry=JsonEntityParser.parseMedicine(medInfoArray.getJSONObject(j));
								medicineEntry.ubId = userId;
								medicineEntry.isUpload = "1";
								medicineEntry.udDate = dailyDate;

								Log.e("", "+++");
								Log.e("", ""+medicineEntry.name);
								Log.e("", ""+medicineEntry.perPiece);
								Log.e("", ""+medicineEntry.unit);
								Log.e("", ""+medicineEntry.beginDate);
								Log.e("", ""+medicineEntry.endDate);
								Log.e("", "perfs "+medicineEntry.perfs);
								Log.e("", "perpicec "+medicineEntry.perPiece);
								Log.e("", ""+medicineEntry.mdTime);
								Log.e("", "---");

								// An existing medicine is deleted and inserted again rather than
								// updated, and its upload status is then set.
								if (!dcsActivity.medicineDao.existsMedicine(medicineEntry)) {

									Log.e("", "insert");
									dcsActivity.medicineDao.insertMedicine(medicineEntry);
								}else{
									dcsActivity.medicineDao.deleteMedicine(medicineEntry);
									dcsActivity.medicineDao.insertMedicine(medicineEntry);
								}
								dcsActivity.medicineDao.updateMedicineUploadStatus(medicineEntry);
								m_count = m_count + 1;
							}

						}
					}
				}

				synchronized (DataCloudSyncActivity.syncLock) {
					DataCloudSyncActivity.syncLock.notify();
				}
				completedCount++;
				this.medicineCount = this.medicineCount + m_count;
				if(completedCount == dcsActivity.downloadRequestCount){
					dcsActivity.syncResultView.setText(dcsActivity.syncResultView.getText() + "下载药品数据"+medicineCount+"\n");
					dcsActivity.startDownload(DownloadType.DOWNLOAD_CASE);
				}
				break;
			case DOWNLOAD_CASE:
				Log.e("", "download 7");
				// These lists belong to the activity, so titles queued by every case reply of this
				// stage collect in the same two lists.
				List imageFileNames = dcsActivity.imageFileNames;
				List imageUserIds = dcsActivity.imageUserIds;
				// Computed once per reply from userId; the img field of every case is overwritten
				// with this directory.
				String caseDir =FileAndImageUtils.buildCasePath(this.userId);
				if(obj.has("dailyinfos")){
					dailyArray = obj.getJSONArray("dailyinfos");
					if(dailyArray!=null){
						for(int i = 0; i < dailyArray.length(); i++){
							JSONArray caseInfoArray = dailyArray.getJSONObject(i).optJSONArray("caseinfos");
							String dailyDate = dailyArray.getJSONObject(i).optString("date", null);
							if (caseInfoArray == null || dailyDate == null) {
								continue;
							}
							for(int j = 0; j < caseInfoArray.length(); j++){
								JSONObject  caseJson =  caseInfoArray.getJSONObject(j);
								CaseEntity caseEntity=JsonEntityParser.parseNote(caseJson);
								Log.e("", "json in cae : " + caseJson);
								caseEntity.userId = this.userId;
								Log.e("", "img "+caseEntity.img);
								Log.e("", "imgtype "+caseEntity.imgType);
								Log.e("", "remark "+caseEntity.remark);
								Log.e("", "time "+caseEntity.time);
								Log.e("", "tittle "+caseEntity.title);

								caseEntity.uploadFlag = "1";
								caseEntity.date = dailyDate;
								caseEntity.img = caseDir;

								// Existing cases are left as they are and only new ones are
								// inserted, but every case is marked uploaded.
								if (!dcsActivity.caseDao.exists(caseEntity)) {
									dcsActivity.caseDao.insert(caseEntity);
								}
								dcsActivity.caseDao.markUploaded(caseEntity);
								// Only titles with no file yet at caseDir + title are queued
								// for download.
								if(!new File(caseDir+caseEntity.title).exists()){
									// The two adds keep both lists the same length, so entry i of
									// each holds a title and its user.
									imageFileNames.add(caseEntity.title);
									imageUserIds.add(this.userId);
								}
							}
						}
					}


				}
				synchronized (DataCloudSyncActivity.syncLock) {
					DataCloudSyncActivity.syncLock.notify();
				}
				completedCount++;
				// When the last case reply arrives, the queued titles go to startImageDownload;
				// cases write no summary line.
				if(completedCount == dcsActivity.downloadRequestCount){

					dcsActivity.startImageDownload(imageFileNames, imageUserIds);
				}
				break;
			// Image replies are ignored here, like basic-info ones.
			case DOWNLOAD_IMG:
				break;
			case DOWNLOAD_BP:
				Log.e("", "download 4");
				if(obj.has("dailyinfos")){
					dailyArray = obj.getJSONArray("dailyinfos");
					if(dailyArray!=null){
						for(int i = 0; i < dailyArray.length(); i++){
							JSONArray bpInfoArray = dailyArray.getJSONObject(i).optJSONArray("bloodpressureinfos");
							String dailyDate = dailyArray.getJSONObject(i).optString("date", null);
							if (bpInfoArray == null || dailyDate == null) {
								continue;
							}
							for(int j = 0; j < bpInfoArray.length(); j++){


								BloodPressureEntity bloodPressureEntry=JsonEntityParser.parseBloodPressure(bpInfoArray.getJSONObject(j));
								bloodPressureEntry.userId = userId;
								bloodPressureEntry.isUpload = "1";
								// The day's date goes into every blood-pressure entry; the stored
								// entry is then inserted or updated like daily info.
								bloodPressureEntry.date = dailyDate;
								if (!dcsActivity.bloodPressureDao.exists(bloodPressureEntry)) {
									dcsActivity.bloodPressureDao.insert(bloodPressureEntry);
								}else{
									dcsActivity.bloodPressureDao.update(bloodPressureEntry);
								}
								dcsActivity.bloodPressureDao.markUploaded(bloodPressureEntry);
							}

						}
					}
				}

				synchronized (DataCloudSyncActivity.syncLock) {
					DataCloudSyncActivity.syncLock.notify();
				}
				completedCount++;
				// Like ECG, this counts days in the reply rather than individual readings.
				this.bloodPressureCount = this.bloodPressureCount + (dailyArray == null ? 0 : dailyArray.length());
				if(completedCount == dcsActivity.downloadRequestCount){
					dcsActivity.syncResultView.setText(dcsActivity.syncResultView.getText() + "下载血压数据"+this.bloodPressureCount+"\n");
					// Blood pressure hands over to blood sugar; the enum codes do not follow this
					// chain order.
					dcsActivity.startDownload(DownloadType.DOWNLOAD_BS);
				}
				break;
			case DOWNLOAD_BS:

				Log.e("", "download 5");
				if(obj.has("dailyinfos")){
					dailyArray = obj.getJSONArray("dailyinfos");
					if(dailyArray!=null){
						for(int i = 0; i < dailyArray.length(); i++){
							JSONArray bsInfoArray = dailyArray.getJSONObject(i).optJSONArray("bloodsugarinfos");
							String dailyDate = dailyArray.getJSONObject(i).optString("date", null);
							if (bsInfoArray == null || dailyDate == null) {
								continue;
							}
							Log.e("", "_jry len "+bsInfoArray.length());
							for(int j = 0; j < bsInfoArray.length(); j++){


								JSONObject  bloodSugarJson =  bsInfoArray.getJSONObject(j);
								BloodSugarEntity bloodSugarEntry=JsonEntityParser.parseBloodGlucose(bloodSugarJson);
								bloodSugarEntry.userId = userId;
								bloodSugarEntry.date = dailyDate;
								bloodSugarEntry.isUpload = "1";
								Log.e("", "json sg :" + bloodSugarJson);
								Log.e("", "sg_date :"+bloodSugarEntry.date);


								if (!dcsActivity.bloodSugarDao.exists(bloodSugarEntry)) {
									dcsActivity.bloodSugarDao.insert(bloodSugarEntry);
								}else{
									dcsActivity.bloodSugarDao.update(bloodSugarEntry);
								}
								dcsActivity.bloodSugarDao.markUploaded(bloodSugarEntry);
							}

						}
					}
				}

				synchronized (DataCloudSyncActivity.syncLock) {
					DataCloudSyncActivity.syncLock.notify();
				}
				completedCount++;
				// Counts days in the reply, not individual blood-sugar readings.
				this.bloodSugarCount = this.bloodSugarCount + (dailyArray == null ? 0 : dailyArray.length());
				if(completedCount == dcsActivity.downloadRequestCount){
					dcsActivity.syncResultView.setText(dcsActivity.syncResultView.getText() + "下载血糖数据"+this.bloodSugarCount+"\n");
					dcsActivity.startDownload(DownloadType.DOWNLOAD_MED);
				}
				break;
			case DOWNLOAD_BL:

				Log.e("", "download 3");
				if(obj.has("dailyinfos")){
					dailyArray = obj.getJSONArray("dailyinfos");
					if(dailyArray!=null){
						for(int i = 0; i < dailyArray.length(); i++){
							JSONArray blInfoArray = dailyArray.getJSONObject(i).optJSONArray("bloodlipidinfos");
							String dailyDate = dailyArray.getJSONObject(i).optString("date", null);
							if (blInfoArray == null || dailyDate == null) {
								continue;
							}
							for(int j = 0; j < blInfoArray.length(); j++){


								BloodLipidEntity bloodLipidEntry=JsonEntityParser.parseBloodLipid(blInfoArray.getJSONObject(j));
								bloodLipidEntry.userId = userId;
								bloodLipidEntry.isUpload = "1";
								bloodLipidEntry.date = dailyDate;

								if (!dcsActivity.bloodLipidDao.exists(bloodLipidEntry)) {
									dcsActivity.bloodLipidDao.insert(bloodLipidEntry);
								}else{
									dcsActivity.bloodLipidDao.update(bloodLipidEntry);
								}
								dcsActivity.bloodLipidDao.markUploaded(bloodLipidEntry);
							}

						}
					}
				}

				synchronized (DataCloudSyncActivity.syncLock) {
					DataCloudSyncActivity.syncLock.notify();
				}
				completedCount++;
				// Counts days in the reply, not individual blood-lipid readings.
				this.bloodLipidCount = this.bloodLipidCount + (dailyArray == null ? 0 : dailyArray.length());
				if(completedCount == dcsActivity.downloadRequestCount){
					dcsActivity.syncResultView.setText(dcsActivity.syncResultView.getText() + "下载血脂数据"+this.bloodLipidCount+"\n");
					dcsActivity.startDownload(DownloadType.DOWNLOAD_BP);
				}
				break;
			}

		} catch (JSONException e) {
			// The exception is only printed; the failed reply then neither notifies syncLock nor
			// counts toward completion.
			e.printStackTrace();
		}
	}

	/**
	 * Lets the caller set the reply count, for example back to 0 before a new stage starts
	 * counting.
	 */
	public void setCompletedCount(final int completedCount) {
		this.completedCount = completedCount;
	}

	/**
	 * Changes the user id stamped on stored records, compared with ubid and used to build the case
	 * directory.
	 */
	public void setUserId(final String userId) {

		this.userId = userId;
	}

	public void setSyncIndex(final int syncIndex) {
		this.syncIndex = syncIndex;
	}

}
