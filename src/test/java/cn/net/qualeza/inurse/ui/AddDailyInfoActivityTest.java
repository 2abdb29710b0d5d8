/*
 * Exercises the day editor AddDailyInfoActivity for sub user u1 on days of March 2024, and drives
 * each screen the editor starts. tapRow clicks a list row and takes the started intent, the
 * sub-screen is built from that intent, its buttons are clicked by their text, and returnTo hands
 * its result back. Case photos go to a temporary folder that is swapped into two static directory
 * fields for each test. Camera and gallery are simulated by writing JPEGs to the requested output
 * file and through GalleryProvider. Results are checked in the list texts, the DAOs and the delete
 * log.
 */
package cn.net.qualeza.inurse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.dailyinfo.DailyInfoAdapter;
import cn.net.qualeza.inurse.db.BloodPressureDao;
import cn.net.qualeza.inurse.db.BloodSugarDao;
import cn.net.qualeza.inurse.db.DeleteTableDao;
import cn.net.qualeza.inurse.db.MedicalCaseDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.DeleteRecord;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonFActivity;
import cn.net.qualeza.inurse.utilities.CaseConfig;
import cn.net.qualeza.inurse.wheel.WheelView;

/** Jobs 11-21: one day's record edited through AddDailyInfoActivity and its pickers. */
@RunWith(RobolectricTestRunner.class)
public class AddDailyInfoActivityTest {
	/**
	 * The folder is created fresh for each test and deleted after it, so photos do not carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();
	private String caseDir;
	private String camDir;

	@Before
	public void setUp() throws Exception {
		// The device's /sdcard/hq/case/ lives in a temporary folder here.
		caseDir = CaseConfig.caseImageDir;
		// The original directories are kept so tearDown can put the static fields back.
		camDir = DailyInfoAdapter.CASE_DIR;
		// Both fields point at one path, so the editor's case folder and the adapter's camera
		// files agree.
		CaseConfig.caseImageDir = sdcard.getRoot() + "/hq/case/";
		DailyInfoAdapter.CASE_DIR = CaseConfig.caseImageDir;
		// TestSupport.app() also clears the restart flag, so the editor runs as if the user had
		// opened it.
		INurseApp app = TestSupport.app();
		app.setSubUid("u1");
		app.setRoleType(0); // 爸爸
		app.setSex("1");
	}

	@After
	public void tearDown() {
		// These are static fields, so they are restored for whatever runs next.
		CaseConfig.caseImageDir = caseDir;
		DailyInfoAdapter.CASE_DIR = camDir;
	}

	@Test
	public void enterTheDayAndSeeItAgain() throws Exception {
		AddDailyInfoActivity day = open("05");

		// Integer wheel item 70 and decimal item 5 read back as 70.5公斤.
		pick(day, "体重", 70, 5);
		// The pressure wheels do not start at zero: items 30 and 20 read back as 120 / 70 mmHg.
		pick(day, "血压", 30, 20);
		pick(day, "餐前血糖", 5, 6);

		IntentForResult sym = tapRow(day, "症状");
		assertEquals(11, sym.requestCode);
		AddDailyInfoSymptom symptoms = Robolectric.buildActivity(AddDailyInfoSymptom.class, sym.intent).setup().get();
		ListView sl = (ListView) symptoms.findViewById(R.id.lvsymptom);
		// This ticks the first row, which the read-back below shows as 发热.
		sl.performItemClick(sl.getChildAt(0), 0, 0);
		sl.setSelection(8); // scrolled down to the belly rows
		// The list is laid out after setSelection so that it rebuilds its children for the new
		// scroll.
		layout(symptoms);
		int diarrhea = rowOf(sl, "腹泻");
		// rowOf gives a child index, which is turned into an adapter position by adding
		// getFirstVisiblePosition.
		sl.performItemClick(sl.getChildAt(diarrhea), sl.getFirstVisiblePosition() + diarrhea, 0);
		click(symptoms, "确定");
		returnTo(day, sym, symptoms);

		IntentForResult rem = tapRow(day, "备注");
		assertEquals(15, rem.requestCode);
		DailyRemarkActivity remark = Robolectric.buildActivity(DailyRemarkActivity.class, rem.intent).setup().get();
		((EditText) remark.findViewById(R.id.edt_dir_content)).setText("  睡得好 ");
		// Saving trims the surrounding spaces, as the read-back of 睡得好 shows.
		click(remark, "保存");
		returnTo(day, rem, remark);

		addTile(day, 1); // 拍照添加
		// shoot writes a JPEG to the camera's output file before the result arrives.
		IntentForResult cam = shoot(day);
		assertEquals(13, cam.requestCode);
		// The camera returns no data intent, so the editor must use the output file it chose
		// itself.
		shadowOf(day).receiveResult(cam.intent, Activity.RESULT_OK, null);

		click(day, "保存");
		// The result carries code 1, the date rebuilt from the year, month and day extras, and
		// uptype 1 because the day now holds data.
		assertEquals(1, shadowOf(day).getResultCode());
		assertEquals("2024-03-05", shadowOf(day).getResultIntent().getStringExtra("result"));
		assertEquals(1, shadowOf(day).getResultIntent().getIntExtra("uptype", -1));

		AddDailyInfoActivity again = open("05");
		assertEquals("70.5公斤", detail(again, "体重"));
		assertEquals("120 / 70 mmHg", detail(again, "血压"));
		assertEquals("5.6mmol/L", detail(again, "餐前血糖"));
		// Symptoms are joined with surrounding spaces; 腹泻 is also stored as ud_diarrhea "1".
		assertEquals(" 发热  腹泻 ", detail(again, "症状"));
		assertEquals("1", new UserDailyInfoDao(day).getByUserAndDate("u1", "2024-03-05").ud_diarrhea);
		assertEquals("睡得好", detail(again, "备注"));
		// The grid holds one photo plus the add tile, which addTile expects to be the last item.
		assertEquals(2, caseGrid(again).getCount());
	}

	@Test
	public void deleteEntriesAndThenTheDay() throws Exception {
		AddDailyInfoActivity day = open("05");
		pick(day, "血压", 30, 20);

		// This picture lies outside the case folder; the gallery returns it through
		// GalleryProvider.
		File picked = sdcard.newFile("DCIM.jpg");
		jpeg(picked);
		GalleryProvider.path = picked.getPath();
		// Registers the provider for the authority media, so the picked content URI below resolves
		// to it.
		Robolectric.setupContentProvider(GalleryProvider.class, "media");
		addTile(day, 0); // 画册添加
		IntentForResult album = shadowOf(day).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		shadowOf(day).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(1, new MedicalCaseDao(day).countByUserAndDate("u1", "2024-03-05"));
		// The editor copies the picked image into the case folder and leaves the original in
		// place.
		File copy = new File(day.adapter.caseName);
		assertTrue(copy.exists() && picked.exists());

		// Long press on the photo, then the context menu's 删除.
		GridView grid = caseGrid(day);
		// A false return leaves the long press unconsumed, so the context menu opens; menu item id
		// 0 is then chosen.
		assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
		day.onContextItemSelected(new RoboMenuItem(0));
		assertFalse(copy.exists());
		assertEquals(0, new MedicalCaseDao(day).countByUserAndDate("u1", "2024-03-05"));

		clear(day, "血压");
		// A cleared value shows "..." and its pressure row is gone.
		assertEquals("...", detail(day, "血压"));
		assertTrue(new BloodPressureDao(day).getByUserAndDate("u1", "2024-03-05").isEmpty());

		click(day, "取消");
		// Cancelling a day with nothing left gives uptype 0 and leaves no daily row.
		assertEquals(0, shadowOf(day).getResultIntent().getIntExtra("uptype", -1));
		assertEquals(0, new UserDailyInfoDao(day).countByUserAndDate("u1", "2024-03-05"));
		// Three deletes are logged, one for each removal step above and in the same order.
		assertEquals("[5, 2, 1]", deletions(day));
	}

	@Test
	public void partialReadingsStillCountAsARecord() throws Exception {
		// A pressure reading without its low value, as a download may store it.
		BloodPressureEntity bp = new BloodPressureEntity();
		bp.userId = "u1";
		bp.date = "2024-03-05";
		bp.time = "00:00:00";
		bp.high = "135";
		new BloodPressureDao(TestSupport.app()).insert(bp);
		AddDailyInfoActivity day = open("05");
		// A missing low value shows as "...".
		assertEquals("135 / ... mmHg", detail(day, "血压"));
		click(day, "取消");
		// Cancel keeps the day, because a partial reading counts as data: uptype 1 and one daily
		// row.
		assertEquals(1, shadowOf(day).getResultIntent().getIntExtra("uptype", -1));
		assertEquals(1, new UserDailyInfoDao(day).countByUserAndDate("u1", "2024-03-05"));

		// A day holding only a blood sugar value is kept when saved.
		day = open("06");
		pick(day, "餐后血糖", 7, 2);
		click(day, "保存");
		assertEquals(1, shadowOf(day).getResultIntent().getIntExtra("uptype", -1));
		assertEquals(1, new UserDailyInfoDao(day).countByUserAndDate("u1", "2024-03-06"));
		// Post-meal wheel items 7 and 2 store pbg "7.2".
		assertEquals("7.2", new BloodSugarDao(day).getByUserAndDate("u1", "2024-03-06").pbg);
	}

	@Test
	public void clearAfterMealSugarOnANewDayAndBesideABeforeMealValue() throws Exception {
		AddDailyInfoActivity day = open("08");
		// Clearing on a day that has no record yet leaves "..." in place.
		clear(day, "餐后血糖");
		assertEquals("...", detail(day, "餐后血糖"));
		pick(day, "餐前血糖", 5, 6);
		click(day, "保存");

		day = open("08");
		clear(day, "餐后血糖");
		// Clearing the after-meal sugar beside a stored before-meal value keeps the editor open
		// and leaves fbg as it was.
		assertFalse(day.isFinishing());
		assertEquals("5.6mmol/L", detail(day, "餐前血糖"));
		assertEquals("5.6", new BloodSugarDao(day).getByUserAndDate("u1", "2024-03-08").fbg);
	}

	@Test
	public void cameraResultAfterTheEditorWasRecreated() throws Exception {
		// A separate main uid lets the test check that the camera result after recreation touches
		// neither the main user nor the sub user.
		TestSupport.app().setUid("main1");
		ActivityController<AddDailyInfoActivity> editor = Robolectric.buildActivity(AddDailyInfoActivity.class,
				dayIntent("05")).setup();
		AddDailyInfoActivity day = editor.get();
		addTile(day, 1);
		IntentForResult cam = shoot(day);

		// The system drops the editor while the camera runs and rebuilds it from its saved state.
		day = editor.recreate().get();
		shadowOf(day).receiveResult(cam.intent, Activity.RESULT_OK, null);
		assertEquals("main1", TestSupport.app().getUid());
		assertEquals("u1", TestSupport.app().getSubUid());
		assertEquals(1, new MedicalCaseDao(day).countByUserAndDate("u1", "2024-03-05"));
		// The photo is stored once for u1 and shown together with the add tile.
		assertEquals(2, caseGrid(day).getCount());
	}

	@Test
	public void tickWaterAndSports() throws Exception {
		TestSupport.app().setRoleType(2); // 老公, shown for sex "1"
		AddDailyInfoActivity day = open("05");
		// Tapping the water row ticks it, while the sports row is ticked through its checkbox.
		tapRow(day, "饮水");
		ListView lv = (ListView) day.findViewById(R.id.lv);
		lv.getChildAt(rowOf(lv, "运动")).findViewById(R.id.cb).performClick();
		// Both ticks are written to the database at once, before 保存 is clicked.
		UserDailyInfoEntity stored = new UserDailyInfoDao(day).getByUserAndDate("u1", "2024-03-05");
		assertEquals("1", stored.ud_iswater);
		assertEquals("1", stored.ud_issports);
		click(day, "保存");
		assertEquals(1, shadowOf(day).getResultIntent().getIntExtra("uptype", -1));
		day = open("05");
		// The reopened list needs a layout pass before its rows exist as children.
		layout(day);
		lv = (ListView) day.findViewById(R.id.lv);
		assertTrue(((CheckBox) lv.getChildAt(rowOf(lv, "饮水")).findViewById(R.id.cb)).isChecked());
		assertTrue(((CheckBox) lv.getChildAt(rowOf(lv, "运动")).findViewById(R.id.cb)).isChecked());
	}

	@Test
	public void photoTakenInThePreviewJoinsItsDay() throws Exception {
		// As MainINurse.btn_takepic starts it for today.
		Intent start = new Intent().putExtra("date", "2024-03-07");
		// The preview starts the camera during setup, so shoot finds its capture intent.
		PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, start).setup().get();
		IntentForResult cam = shoot(preview);
		shadowOf(preview).receiveResult(cam.intent, Activity.RESULT_OK, null);
		click(preview, "保存");
		// Saving finishes the preview and creates the day's daily row; the reopened editor shows
		// the photo and the add tile.
		assertTrue(preview.isFinishing());
		assertEquals(1, new UserDailyInfoDao(preview).countByUserAndDate("u1", "2024-03-07"));
		assertEquals(2, caseGrid(open("07")).getCount());

		preview = Robolectric.buildActivity(PicPreviewActivity.class, start).setup().get();
		cam = shoot(preview);
		shadowOf(preview).receiveResult(cam.intent, Activity.RESULT_OK, null);
		// 删除 removes the new picture's file and keeps only the earlier record for the day.
		click(preview, "删除");
		assertFalse(new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).exists());
		assertEquals(1, new MedicalCaseDao(preview).countByUserAndDate("u1", "2024-03-07"));
	}

	@Test
	public void photoSavedAfterThePreviewWasRotated() throws Exception {
		ActivityController<PicPreviewActivity> screen = Robolectric.buildActivity(PicPreviewActivity.class,
				new Intent().putExtra("date", "2024-03-07")).setup();
		IntentForResult cam = shoot(screen.get());
		shadowOf(screen.get()).receiveResult(cam.intent, Activity.RESULT_OK, null);
		// Rotating after the camera result must keep the taken picture, so that 保存 still stores
		// it.
		PicPreviewActivity preview = screen.recreate().get();
		click(preview, "保存");
		// read back only when its file is there
		assertEquals(1, new MedicalCaseDao(preview).getByUserAndDate("u1", "2024-03-07").size());
	}

	private AddDailyInfoActivity open(String dayOfMonth) {
		return Robolectric.buildActivity(AddDailyInfoActivity.class, dayIntent(dayOfMonth)).setup().get();
	}

	/** As MainINurse.onDayClicked starts the editor for the selected day. */
	private static Intent dayIntent(String dayOfMonth) {
		// Year and month are fixed to 2024-03, and uid u1 matches the sub user set in setUp.
		return new Intent().putExtra("year", "2024").putExtra("month", "03").putExtra("day", dayOfMonth)
				.putExtra("uid", "u1");
	}

	private IntentForResult tapRow(AddDailyInfoActivity day, String title) {
		ListView lv = (ListView) day.findViewById(R.id.lv);
		int p = rowOf(lv, title);
		// The visible child index is used as the adapter position, which holds only while the list
		// is not scrolled.
		lv.performItemClick(lv.getChildAt(p), p, 0);
		return shadowOf(day).getNextStartedActivityForResult();
	}

	/** Opens the row's number picker, turns its two wheels and confirms. */
	private void pick(AddDailyInfoActivity day, String title, int first, int second) {
		IntentForResult started = tapRow(day, title);
		WheelCommonFActivity wheel = Robolectric.buildActivity(WheelCommonFActivity.class, started.intent).setup().get();
		((WheelView) wheel.findViewById(R.id.integer)).setCurrentItem(first);
		((WheelView) wheel.findViewById(R.id.decimal)).setCurrentItem(second);
		click(wheel, "确定");
		returnTo(day, started, wheel);
	}

	private void clear(AddDailyInfoActivity day, String title) {
		IntentForResult started = tapRow(day, title);
		WheelCommonFActivity wheel = Robolectric.buildActivity(WheelCommonFActivity.class, started.intent).setup().get();
		// 清除 finishes the wheel with a result that empties the row's value.
		click(wheel, "清除");
		returnTo(day, started, wheel);
	}

	private void returnTo(AddDailyInfoActivity day, IntentForResult started, Activity sub) {
		// The sub-screen must have finished itself. Its result code and intent go back to the
		// editor under the original request, and then the editor is laid out so the list shows the
		// new values.
		assertTrue(sub.isFinishing());
		shadowOf(day).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		layout(day);
	}

	private static void layout(Activity a) {
		// Posted work runs first. The exact 480 by 4000 size makes the list tall enough for its
		// rows to exist as children.
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
	}

	private static int rowOf(ListView lv, String title) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.title);
			if (title.equals(t.getText().toString())) {
				return i;
			}
		}
		// Only laid-out children are searched, so a row outside them fails here.
		throw new AssertionError("no row " + title);
	}

	private static String detail(AddDailyInfoActivity day, String title) {
		layout(day);
		ListView lv = (ListView) day.findViewById(R.id.lv);
		// Each call lays out again so the text reflects the latest result.
		return ((TextView) lv.getChildAt(rowOf(lv, title)).findViewById(R.id.detail)).getText().toString();
	}

	private static GridView caseGrid(AddDailyInfoActivity day) {
		layout(day);
		ListView lv = (ListView) day.findViewById(R.id.lv);
		// The case grid lives inside the 病历 row.
		return (GridView) lv.getChildAt(rowOf(lv, "病历")).findViewById(R.id.grid);
	}

	/** Clicks the button showing this text, which runs its layout onClick handler. */
	private static void click(Activity a, String text) {
		// The whole window is searched, so the first view with that text wins, whether label or
		// button.
		TestSupport.byText(a.getWindow().getDecorView(), text).performClick();
	}


	/** The kinds logged in iac_deltable for the sync, in order. */
	private static String deletions(Activity a) {
		List<String> types = new ArrayList<String>();
		// loadAll returns untyped objects, and each one is cast to DeleteRecord.
		for (Object r : new DeleteTableDao(a).loadAll()) {
			types.add(((DeleteRecord) r).delType);
		}
		return types.toString();
	}

	/** The gallery: one picked image, whose file path is in the DATA column. */
	public static class GalleryProvider extends ContentProvider {
		/**
		 * The field is static because Robolectric creates the provider; a test sets it before
		 * registering.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has whatever columns the caller asked for and one row holding the path,
			// so a single-column projection reads the path back.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the case grid's add tile and picks the photo source from the dialog. */
	private static void addTile(AddDailyInfoActivity day, int source) {
		GridView grid = caseGrid(day);
		// The add tile is the last grid item, and a null view is passed for the click.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		// Dialog item 0 picks the album and item 1 the camera, as the callers use them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
	}

	/** The camera that was started writes its picture to the EXTRA_OUTPUT file. */
	private static IntentForResult shoot(Activity a) throws Exception {
		IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
		// The capture intent must name an EXTRA_OUTPUT file URI, and the picture is written there.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		jpeg(new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		return cam;
	}

	private static void jpeg(File f) throws Exception {
		// Creates the parent folder first, since it may not yet exist under the temporary root.
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}
}
