/*
 * Covers family accounts by driving FamilyAccountListActivity, FamilyAccountAddActivity,
 * FamilyAccountSelectDialog and MainINurse under Robolectric. Screens started for a result are
 * built by openPicker from the intent the caller recorded, and their results are handed back with
 * receiveResult, so each test repeats the app's steps in order. The checks cover the list
 * adapter's rows, the local user and relation tables, the app's sub user and role, and the
 * server's relation list, read through serverFamily. Each test starts from a fresh main user made
 * in mainUser.
 */
package cn.net.qualeza.inurse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.MainINurse;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.control.SwipeListView;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.UserRelationDao;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

/** Issue 12: family members are added, listed, switched to and deleted, locally and on the server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountTest {
	// relation = position in the add screen's grid (CaseConfig.familyRoles)
	static final int MOTHER = 1, HUSBAND = 2, SON = 4;

	private INurseApp app;
	/**
	 * The main user's ubid; every relation these tests create hangs off it.
	 */
	private String main;

	@Before
	public void mainUser() throws Exception {
		TestSupport.server();
		app = TestSupport.app();
		// A main user aged 35 with sex 1, registered on the server and set in the app.
		main = TestSupport.mainUser("35", "1");
	}

	@Test
	public void addedMembersAreStoredListedAndLinkedOnServer() throws Exception {
		FamilyAccountListActivity list = Robolectric.buildActivity(FamilyAccountListActivity.class).setup().get();
		assertEquals(2, list.adapter.getCount()); // 我, 添加账号
		String mother = addMember(list, MOTHER);
		String son = addMember(list, SON);

		// New members are listed between the main user's row and the "+" row, in the order they
		// were added.
		assertEquals("妈妈", list.adapter.getRow(1).get("title"));
		assertEquals("儿子", list.adapter.getRow(2).get("title"));
		assertEquals("添加账号", list.adapter.getRow(3).get("title"));
		assertEquals(2, new UserRelationDao(app).getUserRelations(main).size());
		UserInfoDao users = new UserInfoDao(app);
		// The mother is stored with sex 0, set from the chosen relation.
		assertEquals("0", users.queryUserBasicInfo(new String[] { "ub_sex" }, "ub_id=?", new String[] { mother },
				null, null, null, null).get("ub_sex"));
		Map sonRow = users.queryUserBasicInfo(new String[] { "ub_sex", "ub_age", "ub_birthday" }, "ub_id=?",
				new String[] { son }, null, null, null, null);
		// The son's sex, his age of 6 and his birthday come from the relation and the age the
		// picker proposed.
		assertEquals("1", sonRow.get("ub_sex"));
		assertEquals("6", sonRow.get("ub_age"));
		assertTrue(sonRow.get("ub_birthday").toString().endsWith("-01-01"));
		// The server lists members in the order added, each with its grid position as the
		// relation.
		assertEquals(mother + "=1," + son + "=4", serverFamily());
	}

	@Test
	public void secondMotherAndTheMainUsersOwnRoleAreRefused() throws Exception {
		FamilyAccountListActivity list = Robolectric.buildActivity(FamilyAccountListActivity.class).setup().get();
		addMember(list, MOTHER);

		FamilyAccountAddActivity add = openAdd(list);
		// Choosing a relation that already exists shows a toast and opens no age picker.
		pickRelation(add, MOTHER);
		assertEquals("该情亲账号已经存在！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivityForResult()); // no age picker
		// Pressing the add button after a refused choice repeats the refusal instead of adding.
		click(add, "添加");
		assertEquals("该情亲账号已经存在！", ShadowToast.getTextOfLatestToast());

		// the main user is the husband slot ("我") and cannot be added as a member
		pickRelation(add, HUSBAND);
		assertEquals("该账户已经存在且是主账户，不能添加为亲情账户！", ShadowToast.getTextOfLatestToast());
		click(add, "添加");
		assertEquals("该账户已经存在且是主账户，不能添加为亲情账户！", ShadowToast.getTextOfLatestToast());
		// The add screen stays open after both refusals.
		assertFalse(add.isFinishing());
		// Neither refusal reached the local relation table or the server.
		assertEquals(1, new UserRelationDao(app).getUserRelations(main).size());
		assertEquals(1, serverFamily().split(",").length);
	}

	@Test
	public void switchingToTheSonAndBackChangesWhoseRecordsAreShown() throws Exception {
		FamilyAccountListActivity list = Robolectric.buildActivity(FamilyAccountListActivity.class).setup().get();
		String son = addMember(list, SON);
		// Built after the son is added, so its account dialog can offer him.
		MainINurse home = Robolectric.buildActivity(MainINurse.class).setup().get();
		ImageView avatar = (ImageView) home.findViewById(R.id.imgacc);

		switchTo(home, avatar, "儿子");
		assertEquals(son, app.getSubUid());
		// The avatar switches to the son's picture and the role to his grid position.
		assertEquals(R.drawable.f14son, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals(SON, app.getRoleType());

		switchTo(home, avatar, "我");
		assertEquals(main, app.getSubUid());
		assertEquals(R.drawable.f12dad, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// Back on the main user, the role is 2, the husband slot.
		assertEquals(2, app.getRoleType());
	}

	@Test
	public void deletedMembersLeaveTheListTheDatabaseAndTheServer() throws Exception {
		FamilyAccountListActivity list = Robolectric.buildActivity(FamilyAccountListActivity.class).setup().get();
		String mother = addMember(list, MOTHER);
		String son = addMember(list, SON);

		// long press on the son's row
		ListView rows = list.listView;
		// Calls the long-click listener directly, with the row view built by the adapter, as a
		// long press would.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rowView(list, 2), 2, 0);
		confirmDelete();
		// The deletion waits on the server, so this polls until only the main user, the mother and
		// "+" remain.
		TestSupport.waitFor(() -> list.adapter.getCount() == 3);
		assertEquals("妈妈", list.adapter.getRow(1).get("title"));
		assertEquals(mother + "=1", serverFamily());
		assertEquals(1, new UserRelationDao(app).getUserRelations(main).size());
		// count gives "0", so the son's user row is gone from the local table too.
		assertEquals("0", count(son));

		// the swiped-in delete area of the mother's row
		rowView(list, 1).findViewById(R.id.item_right).performClick();
		confirmDelete();
		TestSupport.waitFor(() -> list.adapter.getCount() == 2);
		// An empty string means the server lists no relations for the main user.
		assertEquals("", serverFamily());
		assertEquals("0", count(mother));
	}

	@Test
	public void swipingAMembersRowOpensItsDeleteAreaAndShortOrVerticalDragsDoNot() throws Exception {
		FamilyAccountListActivity list = Robolectric.buildActivity(FamilyAccountListActivity.class).setup().get();
		String mother = addMember(list, MOTHER);
		// Runs delayed tasks so the list has laid out its child rows before they are read.
		TestSupport.runDelayed();
		SwipeListView rows = list.listView;
		// Child 1 is the mother's row; child 0 is the main user's.
		View row = rows.getChildAt(1);
		// The width of the hidden delete area; a row fully swiped open is scrolled by exactly this
		// much.
		int width = rows.getRightViewWidth();

		// A drag of a third of the width leaves the row closed.
		swipe(rows, row, -width / 3, 0);
		assertEquals(0, row.getScrollX());
		// A drag that moves as far vertically as the area's width is not taken as a swipe.
		swipe(rows, row, -width * 3 / 4, -width);
		assertEquals(0, row.getScrollX());
		// A three-quarter drag that stays level opens the row fully.
		swipe(rows, row, -width * 3 / 4, 0);
		assertEquals(width, row.getScrollX());
		swipe(rows, rows.getChildAt(0), 0, 0); // a touch on another row closes it
		assertEquals(0, row.getScrollX());
		swipe(rows, row, -width, 0);
		assertEquals(width, row.getScrollX());

		row.findViewById(R.id.item_right).performClick();
		confirmDelete();
		TestSupport.waitFor(() -> list.adapter.getCount() == 2);
		assertEquals("", serverFamily());
		// After the delete, the main user has no relations left locally or on the server.
		assertEquals(0, new UserRelationDao(app).getUserRelations(main).size());
		assertEquals("0", count(mother));
	}

	@Test
	public void deletingTheMemberShownOnTheMainScreenReturnsItToTheMainUser() throws Exception {
		FamilyAccountListActivity list = Robolectric.buildActivity(FamilyAccountListActivity.class).setup().get();
		addMember(list, SON);
		MainINurse home = Robolectric.buildActivity(MainINurse.class).setup().get();
		switchTo(home, (ImageView) home.findViewById(R.id.imgacc), "儿子");

		// A second list screen is opened while the home screen still shows the son.
		FamilyAccountListActivity again = Robolectric.buildActivity(FamilyAccountListActivity.class).setup().get();
		// Position 1 is the son, the only member.
		again.listView.getOnItemLongClickListener().onItemLongClick(again.listView, rowView(again, 1), 1, 0);
		confirmDelete();
		TestSupport.waitFor(() -> again.adapter.getCount() == 2);
		// The main screen falls back to the main user as the shown account.
		assertEquals(main, app.getSubUid());
		// Both flags on the home screen are set by the delete.
		assertTrue(home.backPressed && home.refreshing);
	}

	/** Adds a member from the list's "+" row with the picker's proposed age or date; returns its ubid. */
	private String addMember(FamilyAccountListActivity list, int relation) throws Exception {
		FamilyAccountAddActivity add = openAdd(list);
		pickRelation(add, relation);
		// Accepts the picker's proposed value and passes its result back to the add screen.
		returnResult(add, openPicker(add), "确定");
		click(add, "添加");
		// The add screen finishes only after the add completes.
		TestSupport.waitFor(() -> add.isFinishing());
		assertEquals(1, shadowOf(add).getResultCode());
		// Hands result code 1 to the list, which then shows the new member.
		shadowOf(list).receiveResult(add.getIntent(), 1, null);
		// The new member is the second-to-last row, just above "+".
		return list.adapter.getRow(list.adapter.getCount() - 2).get("uid").toString();
	}

	private static FamilyAccountAddActivity openAdd(FamilyAccountListActivity list) {
		// The "+" row is always last.
		int plus = list.adapter.getCount() - 1;
		list.listView.performItemClick(rowView(list, plus), plus, 0);
		// Clicking "+" starts the add screen for a result; openPicker builds it from that intent.
		return (FamilyAccountAddActivity) openPicker(list);
	}

	private static void pickRelation(FamilyAccountAddActivity add, int relation) {
		GridView grid = (GridView) add.findViewById(R.id.faagv);
		// Builds the grid cell for the position so performItemClick has a view to pass.
		grid.performItemClick(grid.getAdapter().getView(relation, null, grid), relation, 0);
	}

	private void switchTo(MainINurse home, ImageView avatar, String title) {
		avatar.performClick();
		// Clicking the avatar starts the account dialog for a result.
		FamilyAccountSelectDialog dialog = (FamilyAccountSelectDialog) openPicker(home);
		ListView accounts = (ListView) dialog.findViewById(R.id.faccsellv);
		// Clicks each row whose title matches.
		for (int i = 0; i < dialog.adapter.getCount(); i++) {
			if (title.equals(dialog.adapter.getRow(i).get("title"))) {
				accounts.performItemClick(accounts.getAdapter().getView(i, null, accounts), i, 0);
			}
		}
		assertEquals(1, shadowOf(dialog).getResultCode());
		// Passes the dialog's result code and intent back to the home screen, as the framework
		// would when the dialog closes.
		shadowOf(home).receiveResult(dialog.getIntent(), 1, shadowOf(dialog).getResultIntent());
	}

	/** A finger put down in the middle of the row, moved by (dx, dy) and lifted. */
	private static void swipe(ListView list, View row, int dx, int dy) {
		// The middle of the row, in the list's coordinates.
		int x = row.getLeft() + row.getWidth() / 2, y = row.getTop() + row.getHeight() / 2;
		TestSupport.swipe(list, x, y, x + dx, y + dy);
	}

	private static View rowView(FamilyAccountListActivity list, int position) {
		return list.adapter.getView(position, null, list.listView);
	}

	private static void confirmDelete() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the dialog is the member-delete confirmation before pressing its positive button.
		assertEquals("是否删除该亲情账户？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private Object count(String ubid) {
		// Returns the count(*) column for this ubid from the user table; "0" means the row is
		// gone.
		return new UserInfoDao(app).queryUserBasicInfo(new String[] { "count(*)" }, "ub_id=?",
				new String[] { ubid }, null, null, null, null).get("count(*)");
	}

	/** The server's relation list for the main user, as "member=relation,...", read through the app's 402 request. */
	private String serverFamily() throws Exception {
		final List<String> members = new ArrayList<String>();
		final boolean[] done = new boolean[1];
		HttpResponseHandler reply = new HttpResponseHandler(app) {
			@Override
			protected void onArrayResult(JSONArray array) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject one = array.optJSONObject(i);
					members.add(one.optString("ubidf") + "=" + one.optInt("relation"));
				}
				done[0] = true;
			}
		};
		// Tells the handler to expect an array, so the reply reaches onArrayResult.
		reply.expectArray = true;
		ApiRequest.sendAccountDetach(main, reply);
		TestSupport.waitFor(() -> done[0]);
		// Empty string when the server lists no members.
		return String.join(",", members);
	}

	/** Builds the screen the caller started for a result, from the intent it used. */
	private static Activity openPicker(Activity caller) {
		// Takes the oldest start-for-result the caller recorded, so repeated calls move through
		// them in order.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		try {
			Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() runs the built screen through create, start and resume.
			return Robolectric.buildActivity(type, started.intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Clicks a button on the picker, then hands its result code and intent back to the caller.
	 */
	private static void returnResult(Activity caller, Activity picker, String button) {
		click(picker, button);
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	private static void click(Activity activity, String text) {
		// Finds the view showing this text anywhere in the window and clicks it.
		TestSupport.byText(activity.getWindow().getDecorView(), text).performClick();
	}

}
