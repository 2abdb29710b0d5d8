/*
 * Robolectric tests that drive the start screen and the main screen by clicks, swipes and returned
 * activity results, and then check the views and the intents that get started. The shared helpers
 * set the state first: knownUser stores the basic info of UID, record stores today's weight for a
 * person, and knownUserOnMain calls TestSupport.server and TestSupport.app before it stores the
 * user and builds MainINurse. The calendar is read through three helpers: marked looks at one
 * cell's mark view, listed reads the first row of the day list, and tap selects a grid position.
 * The field main holds the activity for these helpers, so each test builds main before it uses
 * them.
 */
package cn.net.qualeza.inurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import cn.net.qualeza.inurse.db.MessageInfoDao;
import cn.net.qualeza.inurse.db.MessageUserDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.discover.casefolder.CaseFolderActivity;
import cn.net.qualeza.inurse.scan.CaptureActivity;
import cn.net.qualeza.inurse.ui.*;
import cn.net.qualeza.inurse.ui.appguide.Appstart;

/** The start (Appstart) and the main screen MainINurse with its four pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainINurseTest.RealViewAnimator.class)
public class MainINurseTest {

	/**
	 * Runs Android's own ViewAnimator for the month flipper: Robolectric's shadow does not wrap the
	 * shown index, so after onCreate's removeAllViews and addView(grid, 0) the only grid is GONE.
	 */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	/**
	 * Every helper stores and reads records for this user; WEIGHT60 is the text the day list's
	 * first row shows for a record with weight "60".
	 */
	private static final String UID = "1000001";
	private static final String WEIGHT60 = "体重:60公斤";
	/**
	 * Formatted as yyyy-MM-dd, the same key that record stores under and the same text the
	 * editor's year, month and day extras give when joined with dashes.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private MainINurse main;

	@Test
	public void startLandsOnNewUserInfoFirstThenOnMain() throws Exception {
		// The same launch goes to NewUserInfo while no user is stored and to MainINurse once
		// knownUser has stored one.
		TestSupport.server();
		assertEquals(NewUserInfo.class.getName(), launch().getComponent().getClassName());
		knownUser();
		Intent next = launch();
		assertEquals(MainINurse.class.getName(), next.getComponent().getClassName());
		// The activity is built from the intent Appstart sent, so it gets whatever extras that
		// intent carries.
		main = Robolectric.buildActivity(MainINurse.class, next).setup().get();
		assertEquals(main, TestSupport.app().getMainActivity());
		// push, as onCreate sets it up
		assertEquals("inurse-api-key", PushManager.getApiKey());
		CustomPushNotificationBuilder push = (CustomPushNotificationBuilder) PushManager.getNotificationBuilder(1);
		assertEquals(R.layout.tab_message, push.getLayoutId());
		assertEquals(R.id.notification_title, push.getTitleId());
		assertEquals(R.drawable.inurse, push.getLayoutDrawable());
	}

	@Test
	public void mainWithoutAUserSendsToNewUserInfo() {
		TestSupport.app();
		main = Robolectric.buildActivity(MainINurse.class).setup().get();
		assertEquals(NewUserInfo.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchPagesAndBackTwiceLeaves() throws Exception {
		knownUserOnMain();
		int[] tabs = {R.id.layout2, R.id.layout3, R.id.layout4, R.id.img_message};
		int[] labels = {R.id.texttab_calendar, R.id.texttab_finding, R.id.texttab_settings, R.id.texttab_message};
		for (int i = 0; i < tabs.length; i++) {
			click(tabs[i]);
			// The tabs are clicked in this order and land on pages 1, 2, 3 and then 0, which is (i
			// + 1) % 4.
			assertEquals((i + 1) % 4, main.tabPager.getCurrentItem());
			assertEquals(0xFFF29552, ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
			// labels[(i + 3) % 4] is the previous tab's label; for i = 0 that is the message
			// label, the tab shown at the start.
			assertEquals(0xFFD6D7D7, ((TextView) main.findViewById(labels[(i + 3) % 4])).getCurrentTextColor());
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows the toast; the second back, pressed right after it, finishes
		// the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void calendarMarksRecordedDaysListsThemAndChangesMonth() throws Exception {
		TestSupport.app();
		record(UID, "60");
		knownUserOnMain();
		click(R.id.layout2);
		TestSupport.runDelayed();
		String month = main.calendarAdapter.getShowYear() + "年" + main.calendarAdapter.getShowMonth() + "月";
		assertEquals(month, shown(R.id.toptext));
		int todayPos = main.calendarAdapter.todayPosition;
		assertEquals(todayPos, main.calendarAdapter.selectedPosition);
		assertTrue(marked(todayPos));
		assertEquals(WEIGHT60, listed());
		assertTrue(shown(R.id.txtTitleLunar).matches("农历.{2}（.）年.+月.+"));

		// another day: no mark, the hint row, its lunar day in the title; then today again
		int other = todayPos > main.calendarAdapter.getStartPosition() ? todayPos - 1 : todayPos + 1;
		assertFalse(marked(other));
		tap(other);
		assertEquals("请点右上角\"记一下\"添加新记录.", listed());
		// The lunar title ends with the part after the dot in getDateByPosition for the tapped
		// day.
		assertTrue(shown(R.id.txtTitleLunar).endsWith(main.calendarAdapter.getDateByPosition(other).split("\\.")[1]));
		tap(todayPos);
		assertEquals(WEIGHT60, listed());
		// the list's panel pulls up over the grid
		View panel = ((ViewGroup) main.findViewById(R.id.sliding_layout)).getChildAt(1);
		assertTrue(panel.getTop() >= main.findViewById(R.id.flipper).getBottom());
		// A drag from just below the panel's top edge up to y 0 pulls the panel fully open.
		TestSupport.swipe(main.findViewById(R.id.sliding_layout), 100, panel.getTop() + 10, 100, 0);
		assertEquals(0, panel.getTop());

		click(R.id.imgNextMonth);
		assertFalse(month.equals(shown(R.id.toptext)));
		// todayPosition is -1 while the month shown does not contain today.
		assertEquals(-1, main.calendarAdapter.todayPosition);
		TestSupport.swipe(grid(), 20, 100, 300, 100); // rightward: the month before
		assertEquals(month, shown(R.id.toptext));
		assertTrue(marked(todayPos));
		// Two leftward swipes move two months ahead, so the today button has to bring back both
		// the month and the selection.
		TestSupport.swipe(grid(), 300, 100, 20, 100);
		TestSupport.swipe(grid(), 300, 100, 20, 100);
		click(R.id.today);
		assertEquals(month, shown(R.id.toptext));
		assertEquals(todayPos, main.calendarAdapter.selectedPosition);
		click(R.id.imgPreviousMonth);
		// Previous and then next come back to this month with today still selected, so its record
		// is listed again.
		click(R.id.imgNextMonth);
		assertEquals(month, shown(R.id.toptext));
		assertEquals(WEIGHT60, listed());
	}

	@Test
	public void todayFromAnotherMonthSelectsTodayForListTitleAndEditor() throws Exception {
		TestSupport.app();
		record(UID, "60");
		knownUserOnMain();
		String todayTitle = shown(R.id.txtTitleLunar);
		click(R.id.imgPreviousMonth);
		// A day in the month before, so the selection has moved off today before the today button
		// is pressed.
		tap(main.calendarAdapter.getStartPosition() + 4);
		click(R.id.today);
		assertEquals(WEIGHT60, listed());
		assertEquals(todayTitle, shown(R.id.txtTitleLunar));
		click(R.id.btn_addudi);
		Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(today, editor.getStringExtra("year") + "-" + editor.getStringExtra("month") + "-"
				+ editor.getStringExtra("day"));
	}

	@Test
	public void addButtonOpensTheDayAndItsResultMarksIt() throws Exception {
		knownUserOnMain();
		int todayPos = main.calendarAdapter.todayPosition;
		assertFalse(marked(todayPos));
		click(R.id.btn_addudi);
		IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AddDailyInfoActivity.class.getName(), editor.intent.getComponent().getClassName());
		// Results come back with result code 1, the date as "result", and "uptype" 1 to set the
		// mark or 0 to clear it.
		assertEquals(1001, editor.requestCode);
		assertEquals(today, editor.intent.getStringExtra("year") + "-" + editor.intent.getStringExtra("month")
				+ "-" + editor.intent.getStringExtra("day"));
		// the editor has stored the day and returns as it does on leaving
		record(UID, "60");
		shadowOf(main).receiveResult(editor.intent, 1, new Intent().putExtra("result", today).putExtra("uptype", 1));
		assertTrue(marked(todayPos));
		assertEquals(WEIGHT60, listed());
		// a day left empty comes back with uptype 0 and loses its mark
		click(R.id.btn_addudi);
		editor = shadowOf(main).getNextStartedActivityForResult();
		// The record is deleted first, so the uptype 0 result matches what is stored.
		new UserDailyInfoDao(main).delete(new UserDailyInfoDao(main).getByUserAndDate(UID, today));
		shadowOf(main).receiveResult(editor.intent, 1, new Intent().putExtra("result", today).putExtra("uptype", 0));
		assertFalse(marked(todayPos));

		// no records in the future
		if (todayPos + 7 <= main.calendarAdapter.getEndPosition()) {
			tap(todayPos + 7);
			click(R.id.btn_addudi);
			assertEquals("您不能在未来添加记录！", ShadowToast.getTextOfLatestToast());
		}
		click(R.id.imgNextMonth);
		ShadowToast.reset();
		click(R.id.btn_addudi);
		assertEquals("您不能在未来添加记录！", ShadowToast.getTextOfLatestToast());
		// A refused future day starts no editor.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		click(R.id.today);
	}

	@Test
	public void syncedMessagesShowAsBannersAndInTheirChannel() throws Exception {
		TestSupport.server();
		final INurseApp app = TestSupport.app();
		knownUser();
		Robolectric.buildActivity(Appstart.class).setup();
		// The Appstart run syncs the messages; the wait ends once two channels and two recent
		// messages are stored.
		TestSupport.waitFor(() -> new MessageUserDao(app).listMessageUsers().size() == 2
				&& new MessageInfoDao(app).listRecentMessages(4).size() == 2);
		TestSupport.runDelayed();
		main = Robolectric.buildActivity(MainINurse.class, TestSupport.nextStarted()).setup().get();
		final ListView list = main.findViewById(R.id.msgacclist);
		// The first channel's new count is filled in after setup, so the test waits for it before
		// reading the rows.
		TestSupport.waitFor(() -> ((CaseInfoEntity) list.getAdapter().getItem(0)).newCount == 2);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("健康资讯", text(row, R.id.msgacc_title));
		assertTrue(text(row, R.id.msgacc_content).startsWith("正确测量血压的方法"));
		assertEquals("2", text(row, R.id.rednum));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rednum).getVisibility());
		View other = list.getAdapter().getView(1, null, list);
		assertEquals("用药指南", text(other, R.id.msgacc_title));
		assertEquals("1", text(other, R.id.rednum));
		list.performItemClick(row, 0, 0);
		Intent channelList = TestSupport.nextStarted();
		assertEquals(MsgListActivity.class.getName(), channelList.getComponent().getClassName());
		assertEquals("1", channelList.getStringExtra("mui_id"));

		// banners: the latest first, a tap opens its page, and they advance by themselves
		assertEquals(2, main.bannerPager.getAdapter().getCount());
		TestSupport.runDelayed();
		// The banner at index 0 opens b2, the later of the two, because the latest banner comes
		// first.
		main.bannerViews.get(0).performClick();
		Intent page = TestSupport.nextStarted();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/app/page/b2.html"));
		assertEquals("1", page.getStringExtra("isBanner"));
		// No touch moves the pager, so reaching item 1 shows that it advances by itself.
		TestSupport.waitFor(() -> main.bannerPager.getCurrentItem() == 1);
	}

	@Test
	public void userCenterRegisterSwitchPersonAndScreenButtons() throws Exception {
		knownUserOnMain();
		click(R.id.layout4);
		assertEquals("未注册", main.accountText.getText().toString());
		ImageView avatar = main.findViewById(R.id.add_friend);
		// The avatar of role 3, the role of the user that knownUser stores.
		assertEquals(R.drawable.fd13mum, shadowOf(avatar.getDrawable()).getCreatedFromResId()); // role 3
		assertEquals(View.VISIBLE, main.registerButton.getVisibility());
		main.registerButton.performClick();
		assertEquals(RegisterActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

		String[] rows = {"亲情账号", "云同步", "意见反馈", "系统设置", "病历夹", "健康档案", "拍病历", "扫描药品条码", "问题摇一摇"};
		Class<?>[] screens = {FamilyAccountListActivity.class, DataCloudSyncActivity.class, FeedBackActivity.class,
				android.settings.SystemSettingActivity.class, CaseFolderActivity.class, UbhiActivity.class,
				PicPreviewActivity.class, CaptureActivity.class, ShakeActivity.class};
		for (int i = 0; i < rows.length; i++) {
			// The first four rows are on the settings page (layout4) and the rest are on the
			// discover page (layout3); the tab is clicked again on every pass.
			click(i < 4 ? R.id.layout4 : R.id.layout3);
			TestSupport.byText(main.tabPager, rows[i]).performClick();
			assertEquals(rows[i], screens[i].getName(), TestSupport.nextStarted().getComponent().getClassName());
		}

		// the person picker's result sets both avatars, the role and the calendar's person
		click(R.id.imgacc);
		IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(FamilyAccountSelectDialog.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(1002, picker.requestCode);
		TestSupport.app().setSubUid("1000002");
		// The picked person needs a record of their own so that the list shows WEIGHT60 for them.
		record("1000002", "60");
		shadowOf(main).receiveResult(picker.intent, 1,
				new Intent().putExtra("imgid", R.drawable.f14son).putExtra("roletype", 4));
		assertEquals(R.drawable.f14son, shadowOf(main.accountAvatar.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.f14son, shadowOf(main.discoverAvatar.getDrawable()).getCreatedFromResId());
		assertEquals(4, TestSupport.app().getRoleType());
		assertEquals(WEIGHT60, listed());

		// once registered: the account shows and registration no longer opens
		new UserInfoDao(main).updateUserAccount(UID, "alice", null);
		main = Robolectric.buildActivity(MainINurse.class).setup().get();
		assertEquals("alice", main.accountText.getText().toString());
		assertEquals(View.INVISIBLE, main.registerButton.getVisibility());
		// Empties the queue of started activities, so the assertNull below sees only what the
		// account click starts.
		while (TestSupport.nextStarted() != null) {
		}
		main.accountText.performClick();
		assertNull(TestSupport.nextStarted());
	}

	// --- helpers ---

	private static Intent launch() {
		// Returns the intent Appstart starts next, after TestSupport.runDelayed.
		Robolectric.buildActivity(Appstart.class).setup();
		TestSupport.runDelayed();
		return TestSupport.nextStarted();
	}

	private static void knownUser() {
		UserBasicInfoEntity u = new UserBasicInfoEntity(UID);
		u.ub_sex = "0";
		u.ub_age = "30";
		new UserInfoDao(RuntimeEnvironment.getApplication()).insertUserBasicInfo(u);
	}

	private void knownUserOnMain() throws Exception {
		TestSupport.server();
		TestSupport.app();
		knownUser();
		main = Robolectric.buildActivity(MainINurse.class).setup().get();
	}

	/** Today's record of one person, as the day editor stores it. */
	private void record(String uid, String weight) {
		UserDailyInfoDao dao = new UserDailyInfoDao(RuntimeEnvironment.getApplication());
		UserDailyInfoEntity day = dao.getByUserAndDate(uid, today);
		day.ub_id = uid;
		day.ud_date = today;
		day.ud_weight = weight;
		dao.insert(day);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String shown(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}


	private AdapterView<?> grid() {
		return (AdapterView<?>) ((ViewAnimator) main.findViewById(R.id.flipper)).getCurrentView();
	}

	private boolean marked(int pos) {
		// Child 2 of a calendar cell is the view that marks a day with a record.
		return ((ViewGroup) main.calendarAdapter.getView(pos, null, null)).getChildAt(2).getVisibility() == View.VISIBLE;
	}

	private String listed() {
		ListView list = main.findViewById(R.id.suplist);
		// Text of the first row of the day list: the record, or the hint when the day has none.
		return text(list.getAdapter().getView(0, null, list), R.id.title);
	}

	private void tap(int pos) {
		// Clicks the grid item with no view, using pos as both position and id.
		grid().performItemClick(null, pos, pos);
	}
}
