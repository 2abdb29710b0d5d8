/*
 * Edits one user's daily record for one date. onCreate loads the daily info, ECG, blood pressure,
 * blood sugar and case photos from their DAOs and hands them to DailyInfoAdapter. Each child
 * screen's result comes back through onActivityResult, keyed by request code, which writes the
 * value to adapter row position and to the matching entity or DAO. Saved state goes back into
 * INurseApp through restoreFromBundle before userId is read. Cancel, OK and the back key re-read
 * the stored rows, delete the daily row when everything is empty, and return the date with an
 * uptype flag.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.dailyinfo.DailyInfoAdapter;
import cn.net.qualeza.inurse.db.BloodPressureDao;
import cn.net.qualeza.inurse.db.BloodSugarDao;
import cn.net.qualeza.inurse.db.DeleteTableDao;
import cn.net.qualeza.inurse.db.DeleteType;
import cn.net.qualeza.inurse.db.EcgInfoDao;
import cn.net.qualeza.inurse.db.MedicalCaseDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddDailyInfoActivity extends Activity{
	private ListView listView;
	private TextView dateText;
	/**
	 * Application object holding the user ids, sex, role type and the current daily info, which
	 * AddDailyInfoSymptom reads back through app.getDailyInfo().
	 */
	INurseApp app;
	private EcgInfoDao measureDao;

	private BloodPressureDao bloodPressureDao;
	private BloodSugarDao bloodSugarDao;
	private BloodPressureEntity bloodPressureRecord;
	private BloodSugarEntity bloodSugarRecord;

	private DeleteTableDao deleteLogDao;

	/**
	 * ECG entity for this user and date; request code 6 fills in ecgBpm and saves it through
	 * measureDao.
	 */
	private EcgEntity measureRecord;
	/**
	 * True when no daily row was stored for this user and date; onCreate then inserts one at once,
	 * so a row exists before onActivityResult calls update.
	 */
	private boolean isNewRecord;
	UserDailyInfoDao dailyInfoDao;
	/**
	 * In-memory daily record that onActivityResult edits and persists; request code 11 replaces it
	 * with the object held by the app.
	 */
	UserDailyInfoEntity dailyInfo;
	private MedicalCaseDao photoDao;
	DailyInfoAdapter adapter;
	String userId;
	/**
	 * Extras year, month and day joined with hyphens; the same three extras, without separators,
	 * start each photo file name.
	 */
	String recordDate;
	/**
	 * Adapter row index that every result case writes to, so it must name the row that launched
	 * the child activity.
	 */
	int position;
	
	//读取指定路径的图片，按旋转角度处理后加入图片列表并显示
	private void loadPhoto(String photoPath) {
		Bitmap bmp = null;
		BitmapFactory.Options option = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
		// allocates no pixels, so the size is known before the real decode.
		option.inJustDecodeBounds = true;
		
		// 旋转角度
		int degree = FileAndImageUtils.readExifRotation(photoPath);
		bmp = BitmapFactory.decodeFile(photoPath, option);
		Log.d("AddDailyInfoActivity",adapter.caseName);
		Log.d("AddDailyInfoActivity",option.outWidth+","+option.outHeight);
		
		int scale = 1;
		// The sample size is worked out from the bounds just read, with a pixel budget of 128*128
		// = 16384; the second decode then reads the file scaled down by inSampleSize.
		scale = FileAndImageUtils.calculateInSampleSize(option, -1, 128*128);
		option.inSampleSize= scale;
		option.inJustDecodeBounds = false;

		try {
			bmp = BitmapFactory.decodeFile(photoPath,option);

			// Rotation uses the EXIF angle read before decoding, so the thumbnail appears upright.
			bmp = FileAndImageUtils.rotateBitmap(degree, bmp);
			// The add-button bitmap is taken out and appended again after the new photo, so it
			// stays the last cell of the grid.
			adapter.bitmaps.remove(adapter.addBitmap);
			adapter.bitmaps.add(bmp);
			adapter.bitmaps.add(adapter.addBitmap);
			adapter.gridAdapter.setBitmaps(adapter.bitmaps);
			adapter.gridAdapter.notifyDataSetChanged();
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setSelection(listView.getBottom());

	}
	
	/*删除因为病历图片通过其他方式进行删除而造成数据库中还保存有记录的脏数据*/
	public void removeMissingPhotos(){
		// Missing indices are collected first and removed afterwards in descending order, so one
		// removal never shifts an index still waiting. For example, with files 1 and 3 missing,
		// index 3 goes before index 1.
		List<CaseEntity> images = adapter.caseImages;
		List<Integer> removeIds = new ArrayList<Integer>();
		for (int i = 0; i < images.size(); i++) {
			CaseEntity caseImage = images.get(i);
			String dir = caseImage.img;
			String fileName = caseImage.title;
			// img is joined without a separator, so it must already end with one.
			String fullName = dir + fileName;
			File f = new File(fullName);
			if (!f.exists()) {
				removeIds.add(i);
			}
		}
		for (int k = removeIds.size() - 1; k >= 0; k--) {
			CaseEntity remove = images.get(removeIds.get(k));
			photoDao.delete(remove);
			// intValue() makes the call List.remove(int), which removes by position rather than by
			// Integer value; bitmaps is cut at the same index, so the two lists must stay aligned.
			images.remove(removeIds.get(k).intValue());
			adapter.bitmaps.remove(removeIds.get(k).intValue());
		}
		adapter.gridAdapter.notifyDataSetChanged();
	}
	
	//当返回栈中的程序被系统程序回收时，切换到本程序以前对数据重新读取
	public void restoreFromBundle(INurseApp app,Bundle savedInstanceState){
		// The keys match those written in onSaveInstanceState; clearing the restart flag at the
		// end is what AddDailyInfoSymptom checks on start.
		app.setUid(savedInstanceState.getString("uid"));
		app.setSubUid(savedInstanceState.getString("subUid"));
		app.setSubUidDeleted(savedInstanceState.getBoolean("SubUidDelFlag"));
		app.setDate(savedInstanceState.getString("date"));
		app.setSex(savedInstanceState.getString("sex"));
		app.setScore(savedInstanceState.getInt("score"));
		app.setRoleType(savedInstanceState.getInt("uidRoleType"));
		app.setRegistered(savedInstanceState.getBoolean("login"));
		app.setRestartNeeded(false);
	}

	//取消日志编辑
	/*首先判断数据库中是否已经有日志数据了，如果没有则从数据库中进行删除操作，并记录到日志表，
	 * 如果日志表中对应的数据已经存在也不进行插入操作。uptype标识日志数据是否有编辑，如果没
	 * 有则返回0。*/
	public void dailyinfo_cancel(View view){
		// The stored rows are re-read here, but the emptiness test below checks the in-memory
		// dailyInfo alongside the stored photos, blood pressure and blood sugar.
		UserDailyInfoEntity item = dailyInfoDao.getByUserAndDate(userId,
				recordDate);
		List<CaseEntity> cases = photoDao.getByUserAndDate(userId,
				recordDate);
		BloodPressureEntity bpressure = bloodPressureDao.getByUserAndDate(
				userId, recordDate);
		BloodSugarEntity bsugar = bloodSugarDao.getByUserAndDate(userId,
				recordDate);
		
		int uptype = 1;
		
		// When the record holds nothing, the daily row is deleted and a DEL_DAILYINFO entry is
		// added to the delete log, unless one already exists for this user and date.
		if((dailyInfo.isEmpty())&&(cases.size()<=0)&&(bpressure.isEmpty())
				&&(bsugar.isEmpty())){
			dailyInfoDao.delete(item);
			uptype = 0;
			if(deleteLogDao.exists(userId, recordDate, null, DeleteType.DEL_DAILYINFO) == false){
				deleteLogDao.insert(userId, recordDate, null, DeleteType.DEL_DAILYINFO);
			}
		}
		Intent intent = new Intent();
		intent.putExtra("result", recordDate);
		intent.putExtra("uptype", uptype);
		// The caller receives result code 1 with "result" set to the date and "uptype" set to 0
		// when the row was deleted, 1 otherwise.
		this.setResult(1, intent);
		finish();
	}
	
	//保存日志
	public void dailyinfo_ok(View view){
		UserDailyInfoEntity item = dailyInfoDao.getByUserAndDate(userId,
				recordDate);
		List<CaseEntity> cases = photoDao.getByUserAndDate(userId,
				recordDate);
		BloodPressureEntity bpressure = bloodPressureDao.getByUserAndDate(
				userId, recordDate);		
		BloodSugarEntity bsugar = bloodSugarDao.getByUserAndDate(userId,
				recordDate);
		int uptype = 1;
		
		if((dailyInfo.isEmpty())&&(cases.size()<=0)&&(bpressure.isEmpty())
				&&(bsugar.isEmpty())){
			dailyInfoDao.delete(item);
			uptype = 0;
		}
		// Insert or update is chosen by whether the row read at the start of this method had a
		// date; item was read before any delete above.
		if(item.ud_date == null){
			dailyInfoDao.insert(dailyInfo);
		}else{
			dailyInfo.isupload = "0";
			dailyInfoDao.update(dailyInfo);
		}
		Intent intent = new Intent();
		intent.putExtra("result", recordDate);
		intent.putExtra("uptype", uptype);
		this.setResult(1, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code selects the row type that returned; result code 1 carries a new value
		// and result code 2 clears it.
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				String endTime = "";
				
				String hours = data.getExtras().getString("hours");
				String mins = data.getExtras().getString("mins");
				
				// For example, hours "7" and mins "30" give "7点30分"; this value is only shown in
				// the adapter and is not stored in dailyInfo.
				endTime = hours + "点" + mins + "分";

				adapter.setDetail(position, endTime);
			}
			if (resultCode == 2) {				
				adapter.setDetail(position, "...");
			}
			
			break;
		case 2:
			if (resultCode == 1) {				
				// The float is turned into text, so 170f is stored and shown as "170.0".
				String height = String.valueOf(data.getExtras().getFloat("result"));
				dailyInfo.ud_height = height;
				adapter.setDetail(position, height);
			} else {
				if (resultCode == 2) {
					adapter.setDetail(position, "...");
					dailyInfo.ud_height = null;					
				}
			}
			// The update runs for every result code, so even an unchanged return sets isupload
			// back to "0".
			dailyInfo.isupload = "0";
			dailyInfoDao.update(dailyInfo);
			
			break;
		case 3:
			if (resultCode == 1) {
				String kilos = String.valueOf(data.getExtras().getFloat("result"));
				dailyInfo.ud_weight = kilos;
				adapter.setDetail(position, kilos);
			}
			if (resultCode == 2) {
				adapter.setDetail(position, "...");
				dailyInfo.ud_weight = null;
			}
			dailyInfo.isupload = "0";
			dailyInfoDao.update(dailyInfo);
			
			break;
		case 4:
			if (resultCode == 1) {
				String waistline = String.valueOf(data.getExtras().getFloat("result"));
				dailyInfo.ud_waistline = waistline;
				adapter.setDetail(position, waistline);
			}
			if (resultCode == 2) {
				adapter.setDetail(position, "...");
				dailyInfo.ud_waistline = null;
			}
			dailyInfo.isupload = "0";
			dailyInfoDao.update(dailyInfo);
		
			break;
		case 5:
			if (resultCode == 1) {
				String hips = String.valueOf(data.getExtras().getFloat("result"));
				dailyInfo.ud_hips = hips;
				adapter.setDetail(position, hips);
			}
			if (resultCode == 2) {
				adapter.setDetail(position, "...");
				dailyInfo.ud_hips = null;
			}
			dailyInfo.isupload = "0";
			dailyInfoDao.update(dailyInfo);
			break;
		case 6:
			if (resultCode == 1) {
				// 保存测量值
				String value = String.valueOf(data.getExtras().getInt("result"));
				measureRecord.ecgBpm = value;
				adapter.setDetail(position, value);
				measureRecord.ecgTime = FileAndImageUtils.currentTime();
				measureRecord.uploadState = "0";
				measureDao.saveEcgInfo(measureRecord);
			}
			if (resultCode == 2) {
				adapter.setDetail(position, "...");
			}
			break;
		case 12:
			if ((requestCode == 12) && (resultCode == Activity.RESULT_OK) && (data != null)) {
				CaseEntity imageMeasue = new CaseEntity();
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Log.i("info", proj[0]);
				// The picked image URI is resolved to a file path through the MediaStore DATA
				// column, and that file is copied into the user's case directory.
				Cursor cursor = getContentResolver().query(originalUri, proj,
						null, null, null);
				cursor.moveToFirst();
				String photoPath = cursor.getString(cursor
						.getColumnIndex(proj[0]));
				imageMeasue.userId = userId;
				imageMeasue.date = recordDate;
				imageMeasue.time = FileAndImageUtils.formatNow("HH:mm:ss");
				imageMeasue.img = FileAndImageUtils.buildCasePath(userId);
				String year = getIntent().getStringExtra("year");
				String month = getIntent().getStringExtra("month");
				String day = getIntent().getStringExtra("day");
				// Two photos saved in the same second of the same day get the same name.
				String fileName = year + month + day + FileAndImageUtils.formatNow("HHmmss")+".jpg";
				imageMeasue.title = fileName;
				String fullName = imageMeasue.img + imageMeasue.title;

				FileAndImageUtils.copyFile(new File(photoPath), new File(fullName), true);
				// caseName is set before loadPhoto because loadPhoto logs adapter.caseName.
				adapter.caseName = fullName;
				cursor.close();

				// 显示图片
				loadPhoto(adapter.caseName);
				
				adapter.caseImages.add(imageMeasue);
				listView.setSelection(listView.getBottom());
				// The photo is added to caseImages after loadPhoto has appended its bitmap, which
				// keeps both lists at the same index.
				photoDao.insert(imageMeasue);
			}
			break;
		case 11:
			if(resultCode == 1){
				String val = data.getExtras().getString("result");
				if(val.equals("")){
					adapter.setDetail(position, "...");
				}else{
					adapter.setDetail(position, val);
					// The child activity is expected to have stored its edits in the app's daily
					// info; the local reference now points to that object, so the update below
					// writes those edits.
					dailyInfo = app.getDailyInfo();
					
				}
			}else if(resultCode == 2){
				adapter.setDetail(position, "...");
			}
			dailyInfo.isupload = "0";
			dailyInfoDao.update(dailyInfo);
			break;
		case 13:
			// This case depends on adapter.caseName already naming an image file; after recreation
			// that path comes from the "bitmapPath" key restored in onCreate.
			if ((requestCode == 13)
					&& (resultCode == Activity.RESULT_OK)
					&& (adapter != null)
					&& (!TextUtils.isEmpty(adapter.caseName))) {
				// 最后添加记录到图片的名称
				CaseEntity imageMeasure = new CaseEntity();
				imageMeasure.userId = userId;
				imageMeasure.date = recordDate;
				imageMeasure.time = FileAndImageUtils.formatNow("HH:mm:ss");

				// 存放目录
				imageMeasure.img = FileAndImageUtils.buildCasePath(userId);
				String fromFileName = adapter.caseName;
				File fromFile = new File(fromFileName);

				String year = getIntent().getStringExtra("year");
				String month = getIntent().getStringExtra("month");
				String day = getIntent().getStringExtra("day");
				String fileName = year + month + day
						+ FileAndImageUtils.formatNow("HHmmss") + ".jpg";
				imageMeasure.title = fileName;
				// Out directory
				File outDirectory = new File(imageMeasure.img);
				if (!outDirectory.exists()) {
					outDirectory.mkdirs();
				}
				String toFileName = imageMeasure.img + imageMeasure.title;

				fromFile.renameTo(new File(toFileName));
				// 显示图片
				loadPhoto(toFileName);
				
				adapter.caseImages.add(imageMeasure);
				listView.setSelection(listView.getBottom());
				photoDao.insert(imageMeasure);
			}
			break;
		case 14:
			// Runs on any result code and drops photos whose files no longer exist from the grid
			// and the database.
			removeMissingPhotos();
			break;
		case 15:
			if (resultCode == 1) {
				String val = data.getExtras().getString("result");
				// The remark is only kept in memory here; it reaches the database when
				// dailyinfo_ok updates dailyInfo.
				dailyInfo.ud_remark = val;
				adapter.setDetail(position, val);
			}
			break;
		case 1003:
			if (resultCode == 1) {
				String high = String.valueOf(data.getExtras().getInt("high"));
				String low =  String.valueOf(data.getExtras().getInt("low"));

				adapter.setDetails(position, high, low);
				
				// The time is fixed at "00:00:00", so there is one blood pressure row per user and
				// day; a stored row with an empty time means none exists yet, which picks insert
				// over update.
				bloodPressureRecord.time = "00:00:00";
				bloodPressureRecord.high = high;
				bloodPressureRecord.low = low;

				BloodPressureEntity entityTemp = bloodPressureDao
						.getByUserAndDate(bloodPressureRecord.getUserId(),
								bloodPressureRecord.getDate());
				if (entityTemp.getTime() == null
						|| entityTemp.getTime().equals("")) {
					bloodPressureRecord.isUpload = "0";
					bloodPressureDao.insert(bloodPressureRecord);
				} else {
					bloodPressureRecord.isUpload = "0";
					bloodPressureDao.update(bloodPressureRecord);
				}
			}
			if (resultCode == 2) {
				// The delete and the log entry both use time "00:00:00", the same key the insert
				// used.
				bloodPressureRecord.time = "00:00:00";
				bloodPressureDao.delete(bloodPressureRecord);
				if(deleteLogDao.exists(bloodPressureRecord.getUserId(), bloodPressureRecord.getDate(), 
						bloodPressureRecord.getTime(), DeleteType.DEL_BP) == false){
					
					deleteLogDao.insert(bloodPressureRecord.getUserId(), bloodPressureRecord.getDate(), 
							bloodPressureRecord.getTime(), DeleteType.DEL_BP);
				}
				
				adapter.setDetail(position, "...");
			}
			break;
		case 1004:
			if (resultCode == 1) {
				String val = String.valueOf(data.getExtras().getFloat("result"));
				bloodSugarRecord.fbg = val;
				adapter.setDetail(position, val);

				// fbg and pbg share this row, and the same "00:00:00" time decides between insert
				// and update.
				bloodSugarRecord.time = "00:00:00";

				BloodSugarEntity entityTemp = bloodSugarDao.getByUserAndDate(
						bloodSugarRecord.getUserId(), bloodSugarRecord.getDate());
				if (entityTemp.getTime() == null
						|| entityTemp.getTime().equals("")) {
					bloodSugarRecord.isUpload = "0";
					bloodSugarDao.insert(bloodSugarRecord);
				} else {
					bloodSugarRecord.isUpload = "0";
					bloodSugarDao.update(bloodSugarRecord);
				}
			}
			if (resultCode == 2) {
				bloodSugarRecord.time = "00:00:00";
				bloodSugarRecord.fbg = null;

				// One blood sugar row holds fbg (1004) and pbg (1005). The row is
				// deleted only when both are null, otherwise it is updated with the value that
				// remains.
				if (bloodSugarRecord.pbg == null) {
					bloodSugarDao.delete(bloodSugarRecord);
					if(deleteLogDao.exists(bloodSugarRecord.getUserId(), bloodSugarRecord.getDate(), 
							bloodSugarRecord.getTime(), DeleteType.DEL_BS) == false){
						deleteLogDao.insert(bloodSugarRecord.getUserId(), bloodSugarRecord.getDate(), 
								bloodSugarRecord.getTime(), DeleteType.DEL_BS);
					}
					
				} else {
					bloodSugarRecord.isUpload = "0";
					bloodSugarDao.update(bloodSugarRecord);
				}
				adapter.setDetail(position, "...");
			}
			break;
		case 1005:
			if (resultCode == 1) {
				String val = String.valueOf(data.getExtras().getFloat("result"));
				bloodSugarRecord.pbg = val;
				adapter.setDetail(position, val);

				bloodSugarRecord.time = "00:00:00";

				BloodSugarEntity entityTemp = bloodSugarDao.getByUserAndDate(
						bloodSugarRecord.getUserId(), bloodSugarRecord.getDate());
				if (entityTemp.getTime() == null
						|| entityTemp.getTime().equals("")) {
					bloodSugarRecord.isUpload = "0";
					bloodSugarDao.insert(bloodSugarRecord);
				} else {				
					bloodSugarRecord.isUpload = "0";
					bloodSugarDao.update(bloodSugarRecord);
				}
			}
			if (resultCode == 2) {
				bloodSugarRecord.time = "00:00:00";
				bloodSugarRecord.pbg = null;

				// Mirrors request code 1004: the shared row is deleted and logged only when fbg is
				// also empty, otherwise it is updated to keep fbg.
				if (bloodSugarRecord.fbg == null) {
					bloodSugarRecord.isUpload = "0";
					bloodSugarDao.delete(bloodSugarRecord);
					if(deleteLogDao.exists(bloodSugarRecord.getUserId(), bloodSugarRecord.getDate(), 
							bloodSugarRecord.getTime(), DeleteType.DEL_BS) == false){
						deleteLogDao.insert(bloodSugarRecord.getUserId(), bloodSugarRecord.getDate(), 
								bloodSugarRecord.getTime(), DeleteType.DEL_BS);
					}
					
				} else {
					bloodSugarRecord.isUpload = "0";
					bloodSugarDao.update(bloodSugarRecord);
				}
				adapter.setDetail(position, "...");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem
				.getMenuInfo();
		// Item id 0 is the "Delete" entry added in onCreateContextMenu.
		switch (aItem.getItemId()) {
		case 0:
			// adapter.longPressedIndex indexes both bitmaps and caseImages, which must stay aligned.
			int ix = adapter.longPressedIndex;
			adapter.bitmaps.remove(ix);
			adapter.gridAdapter.notifyDataSetChanged();
			CaseEntity toDelete = adapter.caseImages.get(ix);
			photoDao.delete(toDelete);
			// A DEL_CASE entry keyed by the photo's user, date and time goes into the delete log
			// unless one already exists.
			if(deleteLogDao.exists(toDelete.getUserId(), toDelete.getDate(), 
					toDelete.getTime(), DeleteType.DEL_CASE) == false){
				deleteLogDao.insert(toDelete.getUserId(), toDelete.getDate(), 
						toDelete.getTime(), DeleteType.DEL_CASE);
			}
			adapter.caseImages.remove(ix);
			// The file is removed last, from the directory and title stored in the entity.
			String path = toDelete.img + toDelete.title;

			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
		}
		return super.onContextItemSelected(aItem);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddailyinfo);
		dailyInfoDao = new UserDailyInfoDao(this);

		photoDao = new MedicalCaseDao(this);
		measureDao = new EcgInfoDao(this);

		bloodPressureDao = new BloodPressureDao(this);
		bloodSugarDao = new BloodSugarDao(this);

		deleteLogDao = new DeleteTableDao(this);

		//显示日期信息
		dateText = (TextView)findViewById(R.id.dailyinfodate);
		// A new start builds the date from the intent extras; after recreation it comes from the
		// "datetext" key.
		if(savedInstanceState == null){
			String year = getIntent().getStringExtra("year");
			String month = getIntent().getStringExtra("month");
			String day = getIntent().getStringExtra("day");
			this.recordDate = year+'-'+month+'-'+day;
		}else{
			this.recordDate = savedInstanceState.getString("datetext");
		}
		dateText.setText("日常记录：    "+recordDate);	
		app = (INurseApp) getApplication();

		// 读取状态参数
		if (savedInstanceState != null) {
			// The app fields are restored before getSubUid is read below, since the app object may
			// have been rebuilt without them.
			restoreFromBundle(app, savedInstanceState);
		}

		this.userId = app.getSubUid();

		// 每日用户信息
		dailyInfo = dailyInfoDao.getByUserAndDate(userId, recordDate);
		// Sharing the record through the app lets AddDailyInfoSymptom edit the same object.
		app.setDailyInfo(dailyInfo);

		measureRecord = measureDao.queryEcgInfo(userId, recordDate);

		// 血压、血糖
		bloodPressureRecord = bloodPressureDao.getByUserAndDate(userId,
				recordDate);
		bloodSugarRecord = bloodSugarDao.getByUserAndDate(userId, recordDate);

		// 是否是新记录
		isNewRecord = (dailyInfo.ud_date == null);
		if (isNewRecord) {
			dailyInfo.ub_id = userId;
			dailyInfo.ud_date = recordDate;
			dailyInfoDao.insert(dailyInfo);
		}

		listView = (ListView) findViewById(R.id.lv);
		adapter = new DailyInfoAdapter(AddDailyInfoActivity.this, dailyInfo);

		// 用户图片记录
		List<CaseEntity> caseImages = photoDao.getByUserAndDate(userId,
				recordDate);
		// 更新列表
		adapter.caseImages = caseImages;
		
		// 测量记录
		adapter.infoEntity = measureRecord;

		// 血压 血糖
		adapter.bloodPressure = bloodPressureRecord;
		adapter.bloodSugar = bloodSugarRecord;

		adapter.gender = app.getSex();
		adapter.type = app.getRoleType();
		// buildItems runs after every adapter input above has been set.
		adapter.buildItems();

		// 读取当前图片
		if(savedInstanceState != null){
			// The pending image path is restored so request code 13 can still find it after
			// recreation.
			adapter.caseName = savedInstanceState.getString("bitmapPath");
		}

		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new DailyInfoItemClickListener(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, 0, 0, "Delete");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs the same emptiness check as dailyinfo_cancel, but adds no delete-log entry, then
		// returns the same result extras.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// 已结束
			// 看是否需要删除
			UserDailyInfoEntity item = dailyInfoDao.getByUserAndDate(userId,
					recordDate);
			List<CaseEntity> cases = photoDao.getByUserAndDate(userId,
					recordDate);
			BloodPressureEntity bpressure = bloodPressureDao.getByUserAndDate(
					userId, recordDate);
			BloodSugarEntity bsugar = bloodSugarDao.getByUserAndDate(userId,
					recordDate);

			int uptype = 1;
			
			if((dailyInfo.isEmpty())&&(cases.size()<=0)&&(bpressure.isEmpty())
					&&(bsugar.isEmpty())){
				dailyInfoDao.delete(item);
				uptype = 0;
			}
			Intent intent = new Intent();
			intent.putExtra("result", recordDate);
			intent.putExtra("uptype", uptype);
			this.setResult(1, intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//保存状态，供界面重建时读取
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Each key here is read back either in restoreFromBundle or directly in onCreate
		// ("datetext", "bitmapPath").
		outState.putString("bitmapPath", adapter.caseName);
		outState.putString("uid", app.getUid());
		outState.putString("subUid", app.getSubUid());
		outState.putBoolean("SubUidDelFlag", app.isSubUidDeleted());
		outState.putString("date", app.getDate());
		outState.putString("sex", app.getSex());
		outState.putInt("score", app.getScore());
		outState.putInt("uidRoleType", app.getRoleType());
		outState.putBoolean("login", app.isRegistered());
		outState.putString("datetext", recordDate);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
