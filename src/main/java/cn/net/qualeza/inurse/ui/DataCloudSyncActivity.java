/*
 * Uploads local records that are not yet uploaded, plus deletion records, to the server, and
 * downloads records and case images for the app user and related users. For an upload, startSync
 * starts a SyncTaskThread for the type at syncIndex in UPLOAD_ORDER. upload then sends that type's
 * items one at a time, blocking on syncLock after each, and nextSync moves on to the next type. A
 * download sends one query per user for each type from a DownloadThread, and images are fetched
 * later from an ImageDownloadThread. Only the first download type is started in this class; the
 * package-visible methods let the handlers drive the later steps. stopSync sets the volatile
 * stopped flag and wakes the worker, which ends any run on failure or destroy.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.BloodLipidsDao;
import cn.net.qualeza.inurse.db.BloodPressureDao;
import cn.net.qualeza.inurse.db.BloodSugarDao;
import cn.net.qualeza.inurse.db.DeleteTableDao;
import cn.net.qualeza.inurse.db.DeleteType;
import cn.net.qualeza.inurse.db.EcgInfoDao;
import cn.net.qualeza.inurse.db.MedicalCaseDao;
import cn.net.qualeza.inurse.db.MedicineDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.UserRelationDao;
import cn.net.qualeza.inurse.db.entity.BloodLipidEntity;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.DeleteRecord;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 云端数据同步：上传未上传的记录和删除记录，下载本人及关联用户的记录和病历图片
 * 
 * 工作线程每发一个请求就在syncLock上等待，应答处理器处理完后notify。
 */
public class DataCloudSyncActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so every instance of this activity waits on and wakes the same monitor. Java
	 * requires a thread to hold it before it can notify.
	 */
	public static final Object syncLock = new Object();

	// 删除记录先发：删除后又重新录入的记录才不会被随后的删除请求从服务器上删掉
	private static final SyncType[] UPLOAD_ORDER = { SyncType.DELINFO, SyncType.DAILYINFO, SyncType.ECG,
			SyncType.CASE, SyncType.BP, SyncType.BL, SyncType.BS, SyncType.MED };

	UserDailyInfoDao dailyInfoDao;
	EcgInfoDao ecgDao;
	BloodLipidsDao bloodLipidDao;
	BloodPressureDao bloodPressureDao;
	BloodSugarDao bloodSugarDao;
	MedicineDao medicineDao;
	MedicalCaseDao caseDao;
	DeleteTableDao deleteRecordDao;
	UserRelationDao userRelationDao;

	/**
	 * onUploadFinished later prints this value as the count of the type just finished.
	 */
	int uploadCount = 0; //当前类型要上传的条数
	/**
	 * startDownloadAll sets it to the size of the user list, and zero users ends the run as a
	 * failure.
	 */
	int downloadRequestCount = 0; //每种类型的下载请求数（每个用户一个）

	ProgressBar progressBar;
	TextView progressTextView;
	TextView logText;
	TextView syncResultView;

	/**
	 * startImageDownload replaces this list; updateProgress uses its size as the total in the
	 * progress text.
	 */
	List downloadItems = new ArrayList(); //要下载的图片
	/**
	 * onImageDownloaded reads a name and a user at the same index from this list and the next, so
	 * the two must keep the same length and order.
	 */
	List imageFileNames = new ArrayList();
	List imageUserIds = new ArrayList();

	INurseApp app;
	private Button uploadButton;
	private Button downloadButton;
	private Button backButton;

	private ProgressResponseHandler uploadHandler;
	private DownloadResponseHandler downloadHandler;
	private DataCloudDownloadHandler imageHandler;

	/**
	 * Written by startSync, which can run on a worker thread, and read by sendItem, syncName and
	 * onUploadFinished.
	 */
	private SyncType currentSync;
	private int syncIndex = 0;
	private List userIds; //要下载的用户
	/**
	 * Volatile because the UI thread sets it while worker loops read it. Loops check it only
	 * between requests, so a stop takes effect once the current wait returns.
	 */
	private volatile boolean stopped = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datacloudsync);
		app = (INurseApp) getApplication();
		// Relaunches the launch activity and ends the process; because of System.exit, nothing
		// after this block runs on that path.
		if (app.isRestartNeeded()) {
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}

		dailyInfoDao = new UserDailyInfoDao(this);
		ecgDao = new EcgInfoDao(this);
		bloodLipidDao = new BloodLipidsDao(this);
		bloodPressureDao = new BloodPressureDao(this);
		bloodSugarDao = new BloodSugarDao(this);
		medicineDao = new MedicineDao(this);
		caseDao = new MedicalCaseDao(this);
		deleteRecordDao = new DeleteTableDao(this);
		userRelationDao = new UserRelationDao(this);

		progressBar = (ProgressBar) findViewById(R.id.datasync_progress);
		progressTextView = (TextView) findViewById(R.id.datasync_progress_text);
		logText = (TextView) findViewById(R.id.datasync_log);
		syncResultView = (TextView) findViewById(R.id.datasync_result);
		uploadButton = (Button) findViewById(R.id.datasync_upload);
		downloadButton = (Button) findViewById(R.id.datasync_download);
		backButton = (Button) findViewById(R.id.datasync_back);
		uploadButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// One upload handler is reused for every type; upload calls reset and setItemUpdater on it
		// for each type. The download handlers are built again for each download run.
		uploadHandler = new ProgressResponseHandler(this, null, this);
	}

	@Override
	public void onClick(View v) {
		// Back is handled before the network check, so it works offline.
		if (v == backButton) {
			finish();
			return;
		}
		if (!FileAndImageUtils.isNetworkConnected(this)) {
			FileAndImageUtils.showNetworkSettingsDialog(this);
			return;
		}
		if (v == uploadButton) {
			startUpload();
		} else if (v == downloadButton) {
			startDownloadAll();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 放开还在等待的工作线程
		stopSync();
	}

	// ---------------- 上传 ----------------

	private void startUpload() {
		// Clears a stop left over from an earlier run. Otherwise the first loop check would return
		// before anything was sent.
		stopped = false;
		setButtonsEnabled(false);
		syncResultView.setText("");
		logText.setText("正在上传...\n");
		syncIndex = 0;
		startSync();
	}

	// 按UPLOAD_ORDER逐个类型上传
	private void startSync() {
		currentSync = UPLOAD_ORDER[syncIndex];
		new SyncTaskThread(this, currentSync).start();
	}

	/**
	 * Called on the worker thread that finished a type, so the next type's thread is started from
	 * there. Only the closing UI update needs runOnUiThread.
	 */
	private void nextSync() {
		syncIndex++;
		if (syncIndex < UPLOAD_ORDER.length) {
			startSync();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					logText.setText(logText.getText() + "上传完成\n");
					setButtonsEnabled(true);
				}
			});
		}
	}

	/**
	 * Each sync method loads one table's pending rows and pairs them with an ItemUpdater over the
	 * same list. upload hands that updater to uploadHandler.
	 */
	void syncDailyInfo() {
		List items = dailyInfoDao.getUnuploaded();
		upload(items, new DailyInfoUpdater(this, items));
	}

	void syncEcg() {
		List items = ecgDao.listUnuploadedEcgInfo();
		upload(items, new EcgUpdater(this, items));
	}

	void syncCase() {
		List items = caseDao.getUnuploaded();
		upload(items, new CaseUpdater(this, items));
	}

	void syncBloodPressure() {
		List items = bloodPressureDao.getUnuploaded();
		upload(items, new BloodPressureUpdater(this, items));
	}

	void syncBloodLipid() {
		List items = bloodLipidDao.getUnuploaded();
		upload(items, new BloodLipidUpdater(this, items));
	}

	void syncBloodSugar() {
		List items = bloodSugarDao.getUnuploaded();
		upload(items, new BloodSugarUpdater(this, items));
	}

	void syncMedicine() {
		List items = medicineDao.listUnuploadedMedicines();
		upload(items, new DataCloudSyncStepper(this, items));
	}

	// 删除记录逐条发给服务器（userinfo/102），应答后从iac_deltable删除
	void syncDeleteInfo() {
		// Deletion records are removed rather than flagged: DeleteRecordUpdater deletes them from
		// the table one by one, in list order.
		List items = deleteRecordDao.loadAll();
		upload(items, new DeleteRecordUpdater(this, items));
	}

	/**
	 * 在工作线程中运行：一次发一条，等应答处理器notify后再发下一条，全部完成后开始下一类型
	 */
	private void upload(List items, ItemUpdater updater) {
		// An empty type logs a count of 0 and goes straight to nextSync without touching the
		// handler.
		uploadCount = items.size();
		showProgress(uploadCount);
		if (uploadCount == 0) {
			appendResult("上传" + syncName(currentSync) + "数据0");
		} else {
			// Clears the handler's state from the previous type before it takes the new updater.
			uploadHandler.reset();
			uploadHandler.setItemUpdater(updater);
			for (int i = 0; i < items.size(); i++) {
				if (stopped) {
					return;
				}
				// The request is sent while syncLock is held, and wait releases the lock. A thread
				// that must take syncLock to notify cannot do so until the worker is waiting, so a
				// fast reply's wake-up is not lost.
				synchronized (syncLock) {
					sendItem(items.get(i));
					try {
						// stopSync's notifyAll also ends this wait; the stopped check at the top
						// of the loop then returns. An interrupt is only printed, and the next
						// item is sent.
						syncLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Returning here skips nextSync, so no later type starts after a stop.
		if (stopped) {
			return;
		}
		nextSync();
	}

	private void sendItem(Object item) {
		// The cast follows currentSync, which matches the list from the sync method that is
		// running. Every call here passes false as the delete flag, while sendDelete passes true.
		switch (currentSync) {
		case DAILYINFO:
			UserDailyInfoEntity daily = (UserDailyInfoEntity) item;
			ApiRequest.sendDailyInfo(daily.ub_id, daily, false, uploadHandler);
			break;
		case ECG:
			EcgEntity ecg = (EcgEntity) item;
			if (ecg.ecgSource == null) {
				ecg.ecgSource = "0"; //手工录入的记录没有来源，按手工(0)上传，否则接口不带心率
			}
			ApiRequest.sendEcg(ecg.ubId, ecg.udDate, ecg, false, uploadHandler);
			break;
		case CASE:
			CaseEntity ca = (CaseEntity) item;
			ApiRequest.sendCase(ca.userId, ca.date, ca, false, uploadHandler);
			break;
		case BP:
			BloodPressureEntity bp = (BloodPressureEntity) item;
			if (bp.source == null) {
				bp.source = "0"; //同上，bp_source从不写入
			}
			ApiRequest.sendBloodPressure(bp.userId, bp.date, bp, false, uploadHandler);
			break;
		case BL:
			BloodLipidEntity bl = (BloodLipidEntity) item;
			ApiRequest.sendBloodLipid(bl.userId, bl.date, bl, false, uploadHandler);
			break;
		case BS:
			BloodSugarEntity bs = (BloodSugarEntity) item;
			ApiRequest.sendBloodSugar(bs.userId, bs.date, bs, false, uploadHandler);
			break;
		case MED:
			MedicineEntity med = (MedicineEntity) item;
			ApiRequest.sendMedicine(med.ubId, med.udDate, med, false, uploadHandler);
			break;
		case DELINFO:
			sendDelete((DeleteRecord) item);
			break;
		}
	}

	// 按删除类型组装只带日期和时间的记录，isdel=true
	private void sendDelete(DeleteRecord r) {
		// delType is a string code. A non-numeric value makes parseInt throw
		// NumberFormatException, and a type with no case reaches default, which sends no request.
		switch (DeleteType.fromCode(Integer.parseInt(r.delType))) {
		case DEL_DAILYINFO:
			// A daily-info deletion carries only the user and the date, with no time, while every
			// other type also sets the time from delTime.
			UserDailyInfoEntity daily = new UserDailyInfoEntity();
			daily.ub_id = r.userId;
			daily.ud_date = r.date;
			ApiRequest.sendDailyInfo(r.userId, daily, true, uploadHandler);
			break;
		case DEL_BP:
			BloodPressureEntity bp = new BloodPressureEntity();
			bp.userId = r.userId;
			bp.date = r.date;
			bp.time = r.delTime;
			ApiRequest.sendBloodPressure(r.userId, r.date, bp, true, uploadHandler);
			break;
		case DEL_ECG:
			EcgEntity ecg = new EcgEntity();
			ecg.ubId = r.userId;
			ecg.udDate = r.date;
			ecg.ecgTime = r.delTime;
			ApiRequest.sendEcg(r.userId, r.date, ecg, true, uploadHandler);
			break;
		case DEL_MED:
			MedicineEntity med = new MedicineEntity();
			med.ubId = r.userId;
			med.udDate = r.date;
			med.mdTime = r.delTime;
			ApiRequest.sendMedicine(r.userId, r.date, med, true, uploadHandler);
			break;
		case DEL_CASE:
			CaseEntity ca = new CaseEntity();
			ca.userId = r.userId;
			ca.date = r.date;
			ca.time = r.delTime;
			ApiRequest.sendCase(r.userId, r.date, ca, true, uploadHandler);
			break;
		case DEL_BS:
			BloodSugarEntity bs = new BloodSugarEntity();
			bs.userId = r.userId;
			bs.date = r.date;
			bs.time = r.delTime;
			ApiRequest.sendBloodSugar(r.userId, r.date, bs, true, uploadHandler);
			break;
		case DEL_BL:
			BloodLipidEntity bl = new BloodLipidEntity();
			bl.userId = r.userId;
			bl.date = r.date;
			bl.time = r.delTime;
			ApiRequest.sendBloodLipid(r.userId, r.date, bl, true, uploadHandler);
			break;
		default:
			break;
		}
	}

	// 一种类型的最后一条应答处理完时由ProgressResponseHandler调用
	void onUploadFinished() {
		// This method writes to a view directly, so it has to run on the UI thread. It reads
		// currentSync and uploadCount for the type that has just ended.
		syncResultView.setText(syncResultView.getText() + "上传" + syncName(currentSync) + "数据" + uploadCount + "\n");
	}

	void onUploadFailed() {
		// Stops first so the waiting worker wakes, sees stopped and returns instead of starting
		// the next type.
		stopSync();
		logText.setText(logText.getText() + "上传失败\n");
		setButtonsEnabled(true);
	}

	private String syncName(SyncType type) {
		switch (type) {
		case DAILYINFO:
			return "日常";
		case ECG:
			return "心电";
		case CASE:
			return "病历";
		case BP:
			return "血压";
		case BL:
			return "血脂";
		case BS:
			return "血糖";
		case MED:
			return "药品";
		case DELINFO:
			return "删除";
		}
		// Reached only by a SyncType value without a case, which gets an empty name.
		return "";
	}

	// ---------------- 下载 ----------------

	// 下载本人及所有关联用户的数据，类型的顺序由DownloadResponseHandler决定
	private void startDownloadAll() {
		stopped = false;
		setButtonsEnabled(false);
		syncResultView.setText("");
		logText.setText("正在下载...\n");
		// The app user goes first unless the uid is empty or already listed. For example, related
		// users [B, C] with uid A give [A, B, C], and with uid B the list stays [B, C].
		userIds = userRelationDao.getAllRelatedUserIds();
		String uid = app.getUid();
		if (uid != null && !uid.equals("") && !userIds.contains(uid)) {
			userIds.add(0, uid);
		}
		downloadRequestCount = userIds.size();
		// With no users, the run ends as a failure before any handler is built.
		if (downloadRequestCount == 0) {
			onDownloadFailed();
			return;
		}
		imageFileNames.clear();
		imageUserIds.clear();
		// The handler starts on daily info at index 0, with the app uid.
		downloadHandler = new DownloadResponseHandler(this, null, this,
				DownloadType.DOWNLOAD_DAILYINFO, 0, uid);
		imageHandler = new DataCloudDownloadHandler(this, null, this, DownloadType.DOWNLOAD_IMG);
		startDownload(DownloadType.DOWNLOAD_DAILYINFO);
	}

	/**
	 * Sets the type and clears the completed count before the thread starts, so the replies for
	 * the new type are counted from zero.
	 */
	void startDownload(DownloadType type) {
		downloadHandler.setDownloadType(type);
		downloadHandler.setCompletedCount(0);
		new DownloadThread(this, type).start();
	}

	/**
	 * 在工作线程中运行：每个用户发一个查询请求，等应答处理完再发下一个
	 */
	void download(DownloadType type) {
		// Unlike upload, this loop does not wait when sendQuery returns false, so that user is
		// skipped at once.
		for (int i = 0; i < userIds.size(); i++) {
			if (stopped) {
				return;
			}
			String uid = (String) userIds.get(i);
			synchronized (syncLock) {
				// The index and user are set while syncLock is held and before the query goes out.
				downloadHandler.setSyncIndex(i);
				downloadHandler.setUserId(uid);
				if (ApiRequest.sendQuery(uid, null, type.getCode(), null, null, downloadHandler)) {
					try {
						syncLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 病历记录下载完后下载本地没有的病历图片
	void startImageDownload(List fileNames, List userIds) {
		// downloadItems is assigned even when the list is empty. With no images, the download
		// finishes at once and logs a case count of 0.
		downloadItems = fileNames;
		if (fileNames.size() == 0) {
			logText.setText(logText.getText() + "下载病历数据0\n");
			onDownloadFinished();
			return;
		}
		progressBar.setMax(fileNames.size());
		progressBar.setProgress(0);
		progressTextView.setText("1/" + fileNames.size());
		new ImageDownloadThread(this, DownloadType.DOWNLOAD_IMG, fileNames, userIds).start();
	}

	/**
	 * 在工作线程中运行：一次取一张图片（userinfo/105）
	 */
	void downloadImages(List fileNames, List userIds) {
		// fileNames and userIds are read at the same index, and the loop waits only when
		// sendImgUpload returns true, as in download.
		for (int i = 0; i < fileNames.size(); i++) {
			if (stopped) {
				return;
			}
			synchronized (syncLock) {
				if (ApiRequest.sendImgUpload((String) userIds.get(i), null,
						DownloadType.DOWNLOAD_IMG.getCode(), (String) fileNames.get(i), imageHandler)) {
					try {
						syncLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 把Base64图片写到该用户的病历目录
	void onImageDownloaded(String base64Img, int index) {
		// One index picks both the user's case directory and the file name: index 2 writes
		// imageFileNames[2] under buildCasePath(imageUserIds[2]). The directory string is joined
		// straight to the file name.
		String path = FileAndImageUtils.buildCasePath((String) imageUserIds.get(index));
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			// Base64.decode throws IllegalArgumentException on bad input; that is not an
			// IOException, so this catch does not handle it.
			byte[] b = Base64.decode(base64Img, Base64.DEFAULT);
			FileOutputStream fos = new FileOutputStream(path + imageFileNames.get(index));
			fos.write(b);
			fos.close();
		} catch (IOException e) {
			Log.e("", "write image failed " + e.getMessage());
		}
	}

	/**
	 * The text changes only while n is within the item count. With 5 items, n=6 still sets the bar
	 * but leaves the text as it was.
	 */
	void updateProgress(int n) {
		if (n <= downloadItems.size()) {
			progressTextView.setText(n + "/" + downloadItems.size());
		}
		progressBar.setProgress(n);
	}

	void onDownloadFinished() {
		// Unlike the failure paths, this does not call stopSync, so stopped stays false.
		logText.setText(logText.getText() + "下载完成\n");
		setButtonsEnabled(true);
	}

	void onDownloadFailed() {
		stopSync();
		logText.setText(logText.getText() + "下载失败\n");
		setButtonsEnabled(true);
	}

	// 病历图片下载失败
	void onSyncFailed() {
		// Stops before logging, as the other failure paths do, so no image thread keeps waiting.
		stopSync();
		logText.setText(logText.getText() + "下载病历图片失败\n");
		setButtonsEnabled(true);
	}

	// ---------------- 公用 ----------------

	private void stopSync() {
		// stopped is set before the wake-up so that every woken worker sees it. notifyAll wakes
		// all threads waiting on the static lock, including those of another instance of this
		// activity.
		stopped = true;
		synchronized (syncLock) {
			syncLock.notifyAll();
		}
	}

	// 工作线程中调用，在界面线程里设置进度
	private void showProgress(final int count) {
		// upload calls this from its worker thread, so the views are changed on the UI thread. A
		// count of 0 clears the text; a count of 4, for example, shows "1/4".
		runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setMax(count);
				progressBar.setProgress(0);
				progressTextView.setText(count == 0 ? "" : "1/" + count);
			}
		});
	}

	private void appendResult(final String line) {
		runOnUiThread(new Runnable() {
			public void run() {
				syncResultView.setText(syncResultView.getText() + line + "\n");
			}
		});
	}

	/**
	 * The back button is left out, so it stays usable during a sync.
	 */
	private void setButtonsEnabled(boolean enabled) {
		uploadButton.setEnabled(enabled);
		downloadButton.setEnabled(enabled);
	}
}
