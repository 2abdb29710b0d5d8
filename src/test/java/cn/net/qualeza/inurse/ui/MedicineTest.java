/*
 * Follows a medicine barcode from the discovery tab's scan row through CaptureActivity and
 * MedicineInfoActivity to a saved MedicineEntity, then edits and deletes entries in the case
 * folder's medicine list. setUp starts the test server and sets the sub uid to USER, whose rows
 * medicines() reads back. Pickers are never built: answer() takes the next intent started for a
 * result, checks which picker class it names and returns a code-1 result carrying the chosen
 * value. row() builds list rows straight from the adapter, so their text can be read without the
 * list being laid out.
 */
package cn.net.qualeza.inurse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.net.qualeza.inurse.MainINurse;
import cn.net.qualeza.inurse.MyGridView;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.db.DeleteTableDao;
import cn.net.qualeza.inurse.db.MedicineDao;
import cn.net.qualeza.inurse.db.entity.DeleteRecord;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;
import cn.net.qualeza.inurse.discover.casefolder.CaseFolderActivity;
import cn.net.qualeza.inurse.discover.casefolder.MedinfoViewActivity;
import cn.net.qualeza.inurse.scan.CaptureActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonIwithSettingActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelDatewithSettingActivity;

/** Issue 9: scanning a medicine barcode, saving the plan, and the medicine list. */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {
	/**
	 * The sub uid that saved medicines belong to and that deletions are logged under.
	 */
	private static final String USER = "u9";
	private static final String AMOXICILLIN = "6901234567892"; // stubs/server/.../data/medicines.txt
	/**
	 * Its name is empty in the saved entry below and is expected to be filled in from the server's
	 * data when the list shows it.
	 */
	private static final String IBUPROFEN = "6902345678901";

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		TestSupport.app().setSubUid(USER);
	}

	@Test
	public void scanKnownBarcodeSavesThePlanShownInTheMedicineList() throws Exception {
		// the discovery page's row calls MainINurse.btn_scan
		MainINurse main = Robolectric.buildActivity(MainINurse.class).get();
		View discovery = LayoutInflater.from(main).inflate(R.layout.tab_discovery, null);
		TestSupport.byText(discovery, "扫描药品条码").performClick();
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		((EditText) capture.findViewById(R.id.capture_code)).setText(AMOXICILLIN);
		capture.findViewById(R.id.capture_ok).performClick();
		Intent found = shadowOf(capture).getNextStartedActivity();
		assertEquals(AMOXICILLIN, found.getStringExtra("code"));

		MedicineInfoActivity info = Robolectric.buildActivity(MedicineInfoActivity.class, found).setup().get();
		// The medicine details arrive from the server in the background; a non-empty name means
		// they have been filled in.
		TestSupport.waitFor(() -> text(info, R.id.mdname).length() > 0);
		assertEquals("阿莫西林胶囊", text(info, R.id.mdname));
		assertEquals("示例药业有限公司", text(info, R.id.mdproduct));
		assertEquals("每次/粒", text(info, R.id.mdunit));
		assertEquals("3", text(info, R.id.mdperfs));

		pickDate(info, "开始时间：", "开始时间", "2024-3-1");
		pickDate(info, "结束时间：", "结束时间", "2024-2-1"); // before the start: refused
		assertEquals("结束时间早于开始时间", ShadowToast.getTextOfLatestToast());
		// The refused end date leaves the field at its starting "...".
		assertEquals("...", text(info, R.id.mdendtime_tx));
		pickDate(info, "结束时间：", "结束时间", "2024-3-20");
		// Wheel index 0 gives a dose of 1, and further down a result of 2 shows 3, so the stored
		// dose is the index plus one.
		pickNumber(info, "每次剂量：", 0);
		assertEquals("1", text(info, R.id.mdperpicec));

		// Saving stores the plan and starts CaptureActivity again for the next scan.
		info.findViewById(R.id.login_login_btn).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		MedicineEntity saved = medicines().get(0);
		assertEquals("阿莫西林胶囊", saved.name);
		// The picker's unpadded 2024-3-1 is stored zero-padded as 2024-03-01.
		assertEquals("2024-03-01", saved.beginDate);
		assertEquals("2024-03-20", saved.endDate);
		assertEquals("1", saved.perPiece);

		MedinfoViewActivity list = Robolectric.buildActivity(MedinfoViewActivity.class).setup().get();
		View row = row(list, 0);
		assertEquals("阿莫西林胶囊", text(row, R.id.casefolder_med_listitem_md_name_tv));
		assertEquals("2024-03-01", text(row, R.id.casefolder_med_listitem_md_begindate_bt));
		assertEquals("2024-03-20", text(row, R.id.casefolder_med_listitem_md_enddate_bt));
		assertEquals("每次  1  粒", text(row, R.id.casefolder_med_listitem_md_perpicec_btn));
	}

	@Test
	public void wrongAndUnknownCodesShowTheirHints() throws Exception {
		// Eleven digits, not a full thirteen-digit product code; the code comes in the intent, so
		// CaptureActivity forwards it with no click.
		Intent elevenDigits = new Intent().putExtra("code", "69012345678");
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, elevenDigits).setup().get();
		MedicineInfoActivity wrong = Robolectric.buildActivity(MedicineInfoActivity.class,
				shadowOf(capture).getNextStartedActivity()).setup().get();
		assertEquals("请扫描药物商品条码", text(wrong, R.id.text_mcode));
		// A wrong code hides the save button, so nothing can be stored for it.
		assertEquals(View.INVISIBLE, wrong.findViewById(R.id.login_login_btn).getVisibility());

		// Thirteen digits the server does not know: the hint asks the user to save anyway, and the
		// name stays empty.
		Intent unknown = new Intent().putExtra("code", "6900000000000");
		MedicineInfoActivity info = Robolectric.buildActivity(MedicineInfoActivity.class, unknown).setup().get();
		TestSupport.waitFor(() -> text(info, R.id.mdhint).length() > 0);
		assertEquals("请保存,iNurse会尽快补充该药品信息", text(info, R.id.mdhint));
		assertEquals("", text(info, R.id.mdname));
	}

	@Test
	public void medicineListFillsTheNameEditsThePlanAndDeletesIt() throws Exception {
		// saved while the server did not know the barcode yet
		MedicineEntity m = new MedicineEntity();
		m.ubId = USER;
		m.udDate = "2024-05-03";
		m.mdTime = "09:00:00";
		m.barcode = IBUPROFEN;
		m.name = "";
		m.firm = "";
		m.beginDate = "2024-05-01";
		m.endDate = "2024-05-20";
		m.perfs = "2";
		m.perPiece = "1";
		// The entry starts marked as uploaded; after the dose edit below, listUnuploadedMedicines
		// finds it again.
		m.isUpload = "1";
		new MedicineDao(TestSupport.app()).insertMedicine(m);

		// the case folder's medicine tile opens the list
		CaseFolderActivity folder = Robolectric.buildActivity(CaseFolderActivity.class).setup().get();
		ListView folders = (ListView) folder.findViewById(R.id.casefolder_listView);
		// The row is measured and laid out so the grid creates its children, which getChildAt(0)
		// needs.
		MyGridView tiles = (MyGridView) laidOut(folders.getAdapter().getView(0, null, folders))
				.findViewById(R.id.casefolder_listitem_gridview);
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult open = shadowOf(folder).getNextStartedActivityForResult();
		assertEquals(MedinfoViewActivity.class.getName(), open.intent.getComponent().getClassName());

		MedinfoViewActivity list = Robolectric.buildActivity(MedinfoViewActivity.class, open.intent).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.casefolder_medinfo_listView);
		TestSupport.waitFor(() -> listView.getAdapter() != null);
		View row = row(list, 0);
		assertEquals("布洛芬缓释胶囊", text(row, R.id.casefolder_med_listitem_md_name_tv));
		assertEquals("每次  1  粒", text(row, R.id.casefolder_med_listitem_md_perpicec_btn));

		// Each picker answer rebuilds the data, so the row is fetched again with row() after every
		// change instead of reusing the old view.
		row.findViewById(R.id.casefolder_med_listitem_md_perpicec_btn).performClick();
		answer(list, WheelCommonIwithSettingActivity.class, new Intent().putExtra("result", 2));
		assertEquals("每次  3  粒", text(row(list, 0), R.id.casefolder_med_listitem_md_perpicec_btn));
		assertEquals("3", medicines().get(0).perPiece);
		assertEquals(1, new MedicineDao(list).listUnuploadedMedicines().size());

		row(list, 0).findViewById(R.id.casefolder_med_listitem_md_enddate_bt).performClick();
		answer(list, WheelDatewithSettingActivity.class, new Intent().putExtra("result", "2024-4-30"));
		// 2024-4-30 is before the begin date 2024-05-01, so the end date is refused and only the
		// second answer is stored.
		assertEquals("结束时间早于开始时间", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.casefolder_med_listitem_md_enddate_bt).performClick();
		answer(list, WheelDatewithSettingActivity.class, new Intent().putExtra("result", "2024-5-10"));
		assertEquals("2024-05-10", medicines().get(0).endDate);

		// long press, then the context menu's 删除
		listView.getOnItemLongClickListener().onItemLongClick(listView, row(list, 0), 0, 0);
		// The menu item with id 0 is taken as the 删除 entry of the context menu opened by the long
		// press.
		list.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(0, listView.getAdapter().getCount());
		assertEquals(0, medicines().size());
		DeleteRecord logged = (DeleteRecord) new DeleteTableDao(list).loadAll().get(0);
		// The delete log holds the user, the entry's udDate and mdTime and the delete type 4.
		assertEquals(USER + " 2024-05-03 09:00:00 4",
				logged.userId + " " + logged.date + " " + logged.delTime + " " + logged.delType);

		TestSupport.byText(list.getWindow().getDecorView(), "返回").performClick();
		// Result code 1 with result true tells the case folder to reload, after which it has no
		// tiles and shows its hint text.
		assertEquals(1, shadowOf(list).getResultCode());
		assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("result", false));
		shadowOf(folder).receiveResult(open.intent, 1, shadowOf(list).getResultIntent());
		assertEquals(0, folders.getAdapter().getCount());
		assertEquals(View.VISIBLE, folder.findViewById(R.id.casefolder_tap_info_tv).getVisibility());
	}

	private static List<MedicineEntity> medicines() {
		// Passes a fresh list as the second argument and returns the user's saved medicines.
		return new MedicineDao(TestSupport.app()).queryMedicinesByUser(USER, new ArrayList());
	}

	/** Taps the row labelled label and answers its date picker as WheelDatewithSettingActivity does. */
	private static void pickDate(Activity a, String label, String title, String date) {
		((View) TestSupport.byText(a.getWindow().getDecorView(), label).getParent()).performClick();
		Intent asked = answer(a, WheelDatewithSettingActivity.class, new Intent().putExtra("result", date));
		// The picker intent's title tells which date field asked.
		assertEquals(title, asked.getStringExtra("title"));
	}

	private static void pickNumber(Activity a, String label, int wheelIndex) {
		((View) TestSupport.byText(a.getWindow().getDecorView(), label).getParent()).performClick();
		answer(a, WheelCommonIwithSettingActivity.class, new Intent().putExtra("result", wheelIndex));
	}

	/** Returns the picker's result (code 1) to the activity that started it. */
	private static Intent answer(Activity a, Class<?> picker, Intent result) {
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(asked.intent, 1, result);
		return asked.intent;
	}

	private static View row(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.casefolder_medinfo_listView);
		// A null convertView makes the adapter build a new row from its current data each time.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static View laidOut(View v) {
		// 480 pixels wide exactly, with the height left unspecified so the row takes what it
		// needs.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}


}
