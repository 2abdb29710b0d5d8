/*
 * Drives DataCloudSyncActivity's upload and download buttons under Robolectric against the local
 * server started by TestSupport.server(), then checks the screen's log and result text, the local
 * DAO tables and the server's own copy of the records. setUp registers a fresh user as the app's
 * current and shown user, and points CaseConfig.caseImageDir at a temporary folder that tearDown
 * restores. Helpers write rows the way the app's screens do, so the expected upload counts follow
 * from what enterRecords, bloodPressure and deleteBloodPressure stored. The sync finishes
 * asynchronously, so every check first waits through waitForText. The failure tests point the
 * inurse.server system property elsewhere and restore it in a finally block.
 */
package cn.net.qualeza.inurse.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.db.BloodLipidsDao;
import cn.net.qualeza.inurse.db.BloodPressureDao;
import cn.net.qualeza.inurse.db.BloodSugarDao;
import cn.net.qualeza.inurse.db.DeleteTableDao;
import cn.net.qualeza.inurse.db.DeleteType;
import cn.net.qualeza.inurse.db.EcgInfoDao;
import cn.net.qualeza.inurse.db.MedicalCaseDao;
import cn.net.qualeza.inurse.db.MedicineDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.entity.BloodLipidEntity;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.CaseConfig;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

/** Jobs 37 and 38: cloud upload and download through DataCloudSyncActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DataCloudSyncTest {
	/**
	 * The two record days; DAY2 only ever holds a blood pressure, the row the deletion checks
	 * remove.
	 */
	static final String DAY = "2014-05-20";
	static final String DAY2 = "2014-05-21";
	/**
	 * Written as the case photo file and compared after download, so the round trip through the
	 * server must keep the file identical byte for byte.
	 */
	static final byte[] PHOTO = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, 5, (byte) 0xff, (byte) 0xd9 };

	INurseApp app;
	/**
	 * The registered user's id; every record these tests write belongs to it, apart from the
	 * family member's.
	 */
	String ubid;
	/**
	 * The caseImageDir in force before setUp, put back by tearDown so later tests see the usual
	 * folder.
	 */
	String caseDir;

	@Before
	public void setUp() throws Exception {
		// The server must be running before register(), which asks it for a ubid.
		TestSupport.server();
		app = TestSupport.app();
		// case photos under a private folder, not the shared /sdcard/hq/case/
		caseDir = CaseConfig.caseImageDir;
		CaseConfig.caseImageDir = Files.createTempDirectory("case").toString() + "/";
		// register() also sets this ubid as both the app's current user and its shown user, so
		// screens and syncs act for it.
		ubid = register();
	}

	@After
	public void tearDown() {
		CaseConfig.caseImageDir = caseDir;
	}

	@Test
	public void uploadSendsEveryUnuploadedRecordAndTheDeletionLog() throws Exception {
		enterRecords();
		// setup() takes the activity through create, start and resume, so its buttons and text
		// views are ready to click and read.
		DataCloudSyncActivity sync = Robolectric.buildActivity(DataCloudSyncActivity.class).setup().get();
		sync.findViewById(R.id.datasync_upload).performClick();
		// Waiting for the completion line means all record types have been sent before the result
		// text is read.
		waitForText(sync, R.id.datasync_log, "上传完成");

		String result = text(sync, R.id.datasync_result);
		// The counts follow from enterRecords: one row of each kind, blood pressure once per day
		// (so 2), and no deletions logged yet (so 0).
		for (String line : new String[] { "上传日常数据1", "上传心电数据1", "上传病历数据1", "上传血压数据2",
				"上传血脂数据1", "上传血糖数据1", "上传药品数据1", "上传删除数据0" }) {
			assertTrue(result, result.contains(line));
		}
		// After a successful upload every sent row is marked as uploaded, so each DAO's unuploaded
		// list is empty.
		assertEquals(0, new UserDailyInfoDao(app).getUnuploaded().size());
		assertEquals(0, new EcgInfoDao(app).listUnuploadedEcgInfo().size());
		assertEquals(0, new MedicalCaseDao(app).getUnuploaded().size());
		assertEquals(0, new BloodPressureDao(app).getUnuploaded().size());
		assertEquals(0, new BloodLipidsDao(app).getUnuploaded().size());
		assertEquals(0, new BloodSugarDao(app).getUnuploaded().size());
		assertEquals(0, new MedicineDao(app).listUnuploadedMedicines().size());
		// The button is enabled again once the run ends, so a second upload can be started.
		assertTrue(sync.findViewById(R.id.datasync_upload).isEnabled());
		assertEquals("1/1", text(sync, R.id.datasync_progress_text));

		// the second day's blood pressure is deleted, the first day's deleted and entered again, as
		// the day screen does it; the next upload sends the deletions (102) and clears the log,
		// and the entered-again reading stays on the server
		deleteBloodPressure(DAY2);
		deleteBloodPressure(DAY);
		bloodPressure(DAY, "135", "90");
		sync.findViewById(R.id.datasync_upload).performClick();
		waitForText(sync, R.id.datasync_log, "上传完成");
		// Two deletion-log rows, one for each deleteBloodPressure call, so the result reports 2.
		assertTrue(text(sync, R.id.datasync_result).contains("上传删除数据2"));
		// Sending the deletions empties the local deletion log.
		assertEquals(0, new DeleteTableDao(app).loadAll().size());
		// query(2) reads back the server's daily records; only DAY is left, because DAY2's only
		// record was its blood pressure.
		JSONArray days = query(2).getJSONArray("dailyinfos");
		assertEquals(1, days.length());
		assertEquals(DAY, days.getJSONObject(0).getString("date"));
		// The first-day reading on the server is the re-entered 135, not the first 120.
		assertEquals("135", days.getJSONObject(0).getJSONArray("bloodpressureinfos").getJSONObject(0).getString("high"));
	}

	@Test
	public void freshInstallDownloadsEverythingButTheDeletedRecord() throws Exception {
		enterRecords();
		// a family member (as the family-account screen adds one) with a reading of their own
		String member = TestSupport.registeredUbid("35", "1");
		new UserInfoDao(app).insertUserWithRelation(new UserBasicInfoEntity(member), ubid, 2);
		// The member's own blood sugar is why the download later reports two blood-sugar rows: one
		// for the main user and one for the member.
		bloodSugar(member, "6.1", null);
		DataCloudSyncActivity sync = Robolectric.buildActivity(DataCloudSyncActivity.class).setup().get();
		sync.findViewById(R.id.datasync_upload).performClick();
		waitForText(sync, R.id.datasync_log, "上传完成");
		// Deleted only after the first upload, so the server holds the reading and then receives
		// its deletion.
		deleteBloodPressure(DAY2);
		sync.findViewById(R.id.datasync_upload).performClick();
		// Waits on the result text rather than the log, because the log still holds the first
		// run's completion line and would match at once.
		waitForText(sync, R.id.datasync_result, "上传删除数据1");
		sync.finish();

		// fresh install of the same account: no app database, no case photos, the user row as
		// after login
		app.deleteDatabase("inurse.db");
		File photo = new File(FileAndImageUtils.buildCasePath(ubid) + "20140520140322.jpg");
		// The delete must succeed, so the byte comparison after the download proves the photo was
		// written again from the server.
		assertTrue(photo.delete());
		UserBasicInfoEntity account = new UserBasicInfoEntity(ubid);
		new UserInfoDao(app).insertUserAccount(account);
		// Only the account row and its relation (2) to the member are restored, so the member's
		// reading can only come back through the download.
		new UserInfoDao(app).insertUserRelation(account, new UserBasicInfoEntity(member), 2);

		sync = Robolectric.buildActivity(DataCloudSyncActivity.class).setup().get();
		sync.findViewById(R.id.datasync_download).performClick();
		waitForText(sync, R.id.datasync_log, "下载完成");
		String log = text(sync, R.id.datasync_log);
		// The case count is checked in the log and the blood-sugar count in the result text.
		assertTrue(log, log.contains("下载病历数据1"));
		String result = text(sync, R.id.datasync_result);
		assertTrue(result, result.contains("下载血糖数据2"));

		UserDailyInfoEntity daily = new UserDailyInfoDao(app).getByUserAndDate(ubid, DAY);
		// Compared as a number, so any string form of 170 that the round trip produces passes.
		assertEquals(170f, Float.parseFloat(daily.ud_height), 0f);
		assertEquals("1", daily.ud_fever);
		assertEquals("0", daily.ud_cough);
		assertEquals("1", daily.ud_iswater);
		// The embedded quotes check that the remark survives JSON escaping on the way up and back
		// down.
		assertEquals("slept \"badly\"", daily.ud_remark);
		BloodPressureEntity bp = new BloodPressureDao(app).getByUserAndDate(ubid, DAY);
		assertEquals("120", bp.high);
		assertEquals("80", bp.low);
		// The reading deleted before the download must not come back from the server.
		assertTrue(new BloodPressureDao(app).getByUserAndDate(ubid, DAY2).isEmpty());
		BloodSugarEntity bs = new BloodSugarDao(app).getByUserAndDate(ubid, DAY);
		assertEquals("5.6", bs.fbg);
		assertEquals("7.8", bs.pbg);
		// The member's reading is restored under the member's own ubid.
		assertEquals("6.1", new BloodSugarDao(app).getByUserAndDate(member, DAY).fbg);
		// Lipids are checked with raw SQL through cell(), with the four columns joined by '|' into
		// one string.
		assertEquals("4.8|1.2|1.3|2.9", cell("select bl_cho||'|'||bl_tg||'|'||bl_hdl||'|'||bl_ldl from iac_bloodlipids where ub_id=?"));
		EcgEntity ecg = new EcgInfoDao(app).queryEcgInfo(ubid, DAY);
		assertEquals("72", ecg.ecgBpm);
		assertEquals("08:30:00", ecg.ecgTime);
		// Passed to the DAO query that lists the user's medicines.
		ArrayList dates = new ArrayList();
		MedicineEntity med = (MedicineEntity) new MedicineDao(app).queryMedicinesByUser(ubid, dates).get(0);
		assertEquals("阿莫西林胶囊", med.name);
		assertEquals("6901234567892", med.barcode);
		assertEquals("2014-05-27", med.endDate);
		assertEquals("3", med.perfs);
		CaseEntity ca = (CaseEntity) new MedicalCaseDao(app).getByUserAndDate(ubid, DAY).get(0);
		assertEquals("20140520140322.jpg", ca.title);
		// The photo deleted above has been written again with the same bytes.
		assertArrayEquals(PHOTO, Files.readAllBytes(photo.toPath()));
		// what came down counts as uploaded
		assertEquals(0, new UserDailyInfoDao(app).getUnuploaded().size());
		assertEquals(0, new BloodPressureDao(app).getUnuploaded().size());
		assertEquals(0, new MedicalCaseDao(app).getUnuploaded().size());
		assertEquals(0, new MedicineDao(app).listUnuploadedMedicines().size());
	}

	@Test
	public void serverErrorMidUploadStopsTheUploadAndSaysSo() throws Exception {
		dailyInfo();
		// a heart-rate row still under an id the server never issued (kept from before the
		// server assigned the ubid) is refused with code 3
		EcgEntity ecg = new EcgEntity();
		ecg.ubId = "serial-0001";
		ecg.udDate = DAY;
		ecg.ecgTime = "08:30:00";
		ecg.ecgBpm = "72";
		// This row is stored under an id the server never issued, so the upload of heart-rate
		// records fails.
		new EcgInfoDao(app).saveEcgInfo(ecg);
		// A blood sugar waits behind the failing heart-rate row, so the stop can be seen on a
		// later type.
		bloodSugar(ubid, "5.6", "7.8");

		DataCloudSyncActivity sync = Robolectric.buildActivity(DataCloudSyncActivity.class).setup().get();
		sync.findViewById(R.id.datasync_upload).performClick();
		waitForText(sync, R.id.datasync_log, "上传失败");
		// Leaves time for any further upload step, then runs delayed tasks, so a completion line
		// written after the failure would show up in the check below.
		Thread.sleep(500);
		TestSupport.runDelayed();
		assertFalse(text(sync, R.id.datasync_log).contains("上传完成"));
		assertTrue(sync.findViewById(R.id.datasync_upload).isEnabled());
		// Daily info goes up before heart rate, so it was sent and marked before the refusal.
		assertEquals(0, new UserDailyInfoDao(app).getUnuploaded().size());
		// The refused row stays unuploaded, ready for the next attempt.
		assertEquals(1, new EcgInfoDao(app).listUnuploadedEcgInfo().size());
		// the types after the failure are not sent
		assertEquals(1, new BloodSugarDao(app).getUnuploaded().size());
	}

	@Test
	public void unreachableServerFailsTheDownload() throws Exception {
		// Saved so the finally block can point the app back at the test server.
		String server = System.getProperty("inurse.server");
		// Port 0 gets a free port from the OS; closing the socket leaves that port with nothing
		// listening, so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int closed = socket.getLocalPort();
		socket.close();
		System.setProperty("inurse.server", "http://127.0.0.1:" + closed + "/app/port.php");
		try {
			DataCloudSyncActivity sync = Robolectric.buildActivity(DataCloudSyncActivity.class).setup().get();
			sync.findViewById(R.id.datasync_download).performClick();
			waitForText(sync, R.id.datasync_log, "下载失败");
			assertTrue(sync.findViewById(R.id.datasync_download).isEnabled());
		} finally {
			// Restored even when an assertion fails, so later tests still reach the test server.
			System.setProperty("inurse.server", server);
		}
	}

	@Test
	public void garbledAnswerFailsTheDownload() throws Exception {
		// success answers with no payload, a cut-off Base64 payload, and one that is not JSON
		final String[] answers = { "0#ok#", "0#ok#eyJ1YmlkIjoiM", "0#ok#" + Base64.getEncoder().encodeToString("<html>".getBytes()) };
		// A one-element array lets the handler lambda count requests; each request gets the next
		// answer in turn.
		final int[] sent = { 0 };
		HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbled.createContext("/app/port.php", exchange -> {
			// The modulo wraps the counter, so extra requests would reuse the answers from the
			// start.
			byte[] body = answers[sent[0]++ % answers.length].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		garbled.start();
		String server = System.getProperty("inurse.server");
		System.setProperty("inurse.server", "http://127.0.0.1:" + garbled.getAddress().getPort() + "/app/port.php");
		try {
			// One download per answer, each in a new activity; each must fail with the
			// system-error toast and leave the button enabled.
			for (int i = 0; i < answers.length; i++) {
				DataCloudSyncActivity sync = Robolectric.buildActivity(DataCloudSyncActivity.class).setup().get();
				sync.findViewById(R.id.datasync_download).performClick();
				waitForText(sync, R.id.datasync_log, "下载失败");
				assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
				assertTrue(sync.findViewById(R.id.datasync_download).isEnabled());
			}
			// Exactly one request per download, so each download stopped at its first answer.
			assertEquals(answers.length, sent[0]);
		} finally {
			System.setProperty("inurse.server", server);
			garbled.stop(0);
		}
	}

	// A new user as the first-run screen makes one: the server's ubid (002), the user row and
	// the app's current ids.
	private String register() throws Exception {
		// The server issues the ubid for a user aged 35 with sex 1.
		String id = TestSupport.registeredUbid("35", "1");
		UserBasicInfoEntity user = new UserBasicInfoEntity(id);
		user.ub_age = "35";
		user.ub_sex = "1";
		new UserInfoDao(app).insertUserBasicInfo(user);
		// Both ids point at the new user, so the sync screen and the DAOs act for it.
		app.setUid(id);
		app.setSubUid(id);
		return id;
	}

	// One record of every kind for DAY, as the screens save them, and a blood pressure for DAY2
	private void enterRecords() throws Exception {
		dailyInfo();
		bloodPressure(DAY, "120", "80");
		bloodPressure(DAY2, "130", "85");
		bloodSugar(ubid, "5.6", "7.8");
		BloodLipidEntity bl = new BloodLipidEntity();
		bl.userId = ubid;
		bl.date = DAY;
		bl.time = "08:00:00";
		bl.cho = "4.8";
		bl.tg = "1.2";
		bl.hdl = "1.3";
		bl.ldl = "2.9";
		new BloodLipidsDao(app).insert(bl);
		// queryEcgInfo returns an entity to fill even though no heart-rate row exists yet for this
		// day.
		EcgEntity ecg = new EcgInfoDao(app).queryEcgInfo(ubid, DAY);
		ecg.ecgBpm = "72";
		ecg.ecgTime = "08:30:00";
		// "0" marks the row as not yet uploaded, so the next upload picks it up.
		ecg.uploadState = "0";
		new EcgInfoDao(app).saveEcgInfo(ecg);
		CaseEntity ca = new CaseEntity();
		ca.userId = ubid;
		ca.date = DAY;
		ca.time = "14:03:22";
		ca.title = "20140520140322.jpg";
		// The photo file is written under the user's case path before the row is inserted, because
		// the case row only names the file.
		ca.img = FileAndImageUtils.buildCasePath(ubid);
		// mkdirs creates the user's folder inside the temporary case directory set in setUp.
		new File(ca.img).mkdirs();
		FileOutputStream out = new FileOutputStream(ca.img + ca.title);
		out.write(PHOTO);
		out.close();
		new MedicalCaseDao(app).insert(ca);
		MedicineEntity med = new MedicineEntity();
		med.ubId = ubid;
		med.udDate = DAY;
		med.mdTime = "09:12:40";
		med.name = "阿莫西林胶囊";
		med.barcode = "6901234567892";
		med.firm = "某药业";
		med.beginDate = DAY;
		med.endDate = "2014-05-27";
		med.perfs = "3";
		med.perPiece = "2";
		med.unit = "粒";
		new MedicineDao(app).insertMedicine(med);
	}

	private void dailyInfo() {
		UserDailyInfoEntity daily = dayOf(ubid);
		daily.ud_height = "170.0";
		daily.ud_weight = "65.5";
		daily.ud_fever = "1";
		daily.ud_fevertime = "08:00:00";
		daily.ud_cough = "0";
		daily.ud_iswater = "1";
		daily.ud_issports = "0";
		daily.ud_remark = "slept \"badly\"";
		new UserDailyInfoDao(app).insert(daily);
	}

	private void bloodPressure(String date, String high, String low) {
		// getByUserAndDate returns an entity to fill even for a day with no reading; insert then
		// stores it.
		BloodPressureEntity bp = new BloodPressureDao(app).getByUserAndDate(ubid, date);
		bp.time = "00:00:00";
		bp.high = high;
		bp.low = low;
		// isUpload "0" queues the reading for the next upload; re-entering after a delete relies
		// on this.
		bp.isUpload = "0";
		new BloodPressureDao(app).insert(bp);
	}

	private void bloodSugar(String id, String fbg, String pbg) {
		// Always DAY; pbg may be null, as in the member's reading, which has only a fasting value.
		BloodSugarEntity bs = new BloodSugarDao(app).getByUserAndDate(id, DAY);
		bs.time = "00:00:00";
		bs.fbg = fbg;
		bs.pbg = pbg;
		bs.isUpload = "0";
		new BloodSugarDao(app).insert(bs);
	}

	// AddDailyInfoActivity's blood pressure delete (result 2): the row goes and the log keeps it
	private void deleteBloodPressure(String date) {
		// The row is read first so its time can go into the deletion log, together with the user
		// and the date.
		BloodPressureEntity bp = new BloodPressureDao(app).getByUserAndDate(ubid, date);
		new BloodPressureDao(app).delete(bp);
		new DeleteTableDao(app).insert(ubid, date, bp.time, DeleteType.DEL_BP);
	}

	// The server's copy of one kind of the user's records (104)
	private JSONObject query(int type) throws Exception {
		// A one-element array lets the anonymous handler hand the reply back to this method.
		final JSONObject[] reply = new JSONObject[1];
		ApiRequest.sendQuery(ubid, null, type, null, null, new HttpResponseHandler(app) {
			@Override
			protected void onObjectResult(JSONObject json) {
				reply[0] = json;
			}
		});
		// Blocks until onObjectResult has run.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		return reply[0];
	}

	private UserDailyInfoEntity dayOf(String id) {
		UserDailyInfoEntity daily = new UserDailyInfoEntity();
		daily.ub_id = id;
		daily.ud_date = DAY;
		return daily;
	}

	/**
	 * Opens the app's database file read-only, binds the single ? to ubid, and returns the first
	 * column of the first row, or null when no row matches.
	 */
	private String cell(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("inurse.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, new String[] { ubid });
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return value;
	}

	private static String text(DataCloudSyncActivity sync, int id) {
		return ((TextView) sync.findViewById(id)).getText().toString();
	}

	/**
	 * Polls through TestSupport.waitFor until the TextView contains the given part, because the
	 * sync writes its text asynchronously.
	 */
	private static void waitForText(final DataCloudSyncActivity sync, final int id, final String part)
			throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(sync, id).contains(part);
			}
		});
	}
}
