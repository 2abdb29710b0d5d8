/*
 * Drives the basic health profile screen under Robolectric and checks what reaches the database.
 * Each edit taps a row of the screen's list, builds the editor activity that tap started for
 * result, sets a wheel, list or radio choice there, presses the editor's 确定 button and feeds the
 * editor's result back to the screen. The first test then presses 保存, reads the row back through
 * UserInfoDao and reopens the screen to see the stored values. The second test presses 返回 instead
 * and expects nothing stored. openPicker must come right after the tapRow that started the editor,
 * because it takes the next intent the screen started for result.
 */
package cn.net.qualeza.inurse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.wheel.WheelView;

/** Issue 11: the basic health profile screen edits fields through their editors and stores them on submit. */
@RunWith(RobolectricTestRunner.class)
public class UbhiActivityTest {
	// row positions follow UbhiActivity's column order
	static final int TEL = 0, BIRTHDAY = 2, AGE = 3, NATION = 6, ABO = 8, RH = 9;
	/**
	 * Projection for stored(). The asserts read the returned map by column name, so this order
	 * need not match the row constants above.
	 */
	static final String[] COLUMNS = { "ub_telphone", "ub_birthday", "ub_age", "ub_nation", "ub_abobt", "ub_rhbt" };

	private INurseApp app;
	/**
	 * Id of the main user created before each test; stored() binds it to ub_id=?.
	 */
	private String ubid;

	@Before
	public void mainUser() throws Exception {
		TestSupport.server();
		app = TestSupport.app();
		// A fresh server, app and main user come before any activity is built, so each test starts
		// from this one user.
		ubid = TestSupport.mainUser("35", "1");
	}

	@Test
	public void editedFieldsAreStoredOnSubmitAndShownOnReopen() throws Exception {
		// setup() takes the activity through create, start and resume, so its list adapter has
		// rows before any row is tapped.
		UbhiActivity ubhi = Robolectric.buildActivity(UbhiActivity.class).setup().get();

		tapRow(ubhi, TEL);
		// The padded text is expected back as "13800138000", so the surrounding spaces are trimmed
		// before storing.
		Activity text = openPicker(ubhi);
		((EditText) text.findViewById(R.id.uhbi_textedit_textview)).setText(" 13800138000 ");
		returnResult(ubhi, text, "确定");

		tapRow(ubhi, AGE);
		// Wheel item 42 is expected to store as "42".
		Activity number = openPicker(ubhi);
		((WheelView) number.findViewById(R.id.wheel_i)).setCurrentItem(42);
		returnResult(ubhi, number, "确定");

		tapRow(ubhi, BIRTHDAY);
		// Year item 1, month item 2 and day item 6 are expected to store as "2011-3-7": month
		// index 2 becomes 3 and day index 6 becomes 7, with no zero padding.
		Activity date = openPicker(ubhi);
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(1);
		((WheelView) date.findViewById(R.id.month)).setCurrentItem(2);
		((WheelView) date.findViewById(R.id.day)).setCurrentItem(6);
		returnResult(ubhi, date, "确定");

		tapRow(ubhi, NATION);
		Activity nation = openPicker(ubhi);
		ListView nations = (ListView) nation.findViewById(R.id.uhbi_listview_radiogroup_listview);
		// List position 2 is expected to store as code "03" and to show as 回族 on reopen.
		nations.performItemClick(nations.getAdapter().getView(2, null, nations), 2, 2);
		returnResult(ubhi, nation, "确定");

		tapRow(ubhi, ABO);
		Activity abo = openPicker(ubhi);
		// "AB型" is expected to store as "3".
		check(abo, "AB型");
		returnResult(ubhi, abo, "确定");

		tapRow(ubhi, RH);
		Activity rh = openPicker(ubhi);
		// The trailing space is part of the label, because check() compares button text with
		// equals. This option is expected to store as "1".
		check(rh, "阴性 ");
		returnResult(ubhi, rh, "确定");

		click(ubhi, "保存");
		// Read only after 保存, so these values come from the database and not from the screen's
		// fields.
		Map stored = stored();
		assertEquals("13800138000", stored.get("ub_telphone"));
		assertEquals("42", stored.get("ub_age"));
		assertEquals("2011-3-7", stored.get("ub_birthday"));
		assertEquals("03", stored.get("ub_nation"));
		assertEquals("3", stored.get("ub_abobt"));
		assertEquals("1", stored.get("ub_rhbt"));

		// A new activity has only the database to fill its rows from, so matching text proves the
		// values were stored.
		UbhiActivity again = Robolectric.buildActivity(UbhiActivity.class).setup().get();
		assertEquals("13800138000", shown(again, TEL));
		assertEquals("42", shown(again, AGE));
		assertEquals("回族", shown(again, NATION));
		assertEquals("AB型", shown(again, ABO));
		// the editor opens with the stored choice checked
		tapRow(again, ABO);
		// The editor comes from the reopened screen, so its checked button reflects the stored "3"
		// and not a choice made in this run.
		RadioButton checked = checkedOption(openPicker(again));
		assertEquals("AB型", checked.getText().toString());
	}

	@Test
	public void leavingWithoutSubmitStoresNothing() throws Exception {
		UbhiActivity ubhi = Robolectric.buildActivity(UbhiActivity.class).setup().get();
		tapRow(ubhi, ABO);
		Activity abo = openPicker(ubhi);
		check(abo, "O型");
		returnResult(ubhi, abo, "确定");
		// The row shows the new choice at once, before anything is stored.
		assertEquals("O型", shown(ubhi, ABO));

		click(ubhi, "返回");
		// No value under ub_abobt means the choice never reached the database.
		assertNull(stored().get("ub_abobt"));
		UbhiActivity again = Robolectric.buildActivity(UbhiActivity.class).setup().get();
		// An unset field shows as an empty string on reopen.
		assertEquals("", shown(again, ABO));
	}

	private Map stored() {
		// The selection matches on ub_id only; the other query arguments are left null.
		return new UserInfoDao(app).queryUserBasicInfo(COLUMNS, "ub_id=?", new String[] { ubid }, null, null, null,
				null);
	}

	private static View row(UbhiActivity ubhi, int position) {
		ListView list = (ListView) ubhi.findViewById(R.id.uhbi_lv);
		// Passing a null convertView makes the adapter build a new row from its current data, so
		// this works without the list being laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tapRow(UbhiActivity ubhi, int position) {
		ListView list = (ListView) ubhi.findViewById(R.id.uhbi_lv);
		// The position is passed as the row id too.
		list.performItemClick(row(ubhi, position), position, position);
	}

	private static String shown(UbhiActivity ubhi, int position) {
		return ((TextView) row(ubhi, position).findViewById(R.id.uhbi_tv_lvinfo)).getText().toString();
	}

	/** Builds the editor the screen started, from the intent it started it with. */
	private static Activity openPicker(Activity caller) {
		// This removes the next intent from the caller's shadow. Without a new start it yields
		// null, and the next line fails.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		try {
			Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// The editor is built with the very intent the screen sent, so it gets the same
			// extras. returnResult also needs that intent.
			return Robolectric.buildActivity(type, started.intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class named in the intent that cannot be loaded fails the test.
			throw new AssertionError(e);
		}
	}

	/** Presses the editor's button and hands its result back to the caller under the request code used. */
	private static void returnResult(Activity caller, Activity editor, String button) {
		click(editor, button);
		ShadowActivity editorShadow = shadowOf(editor);
		// Robolectric matches the editor's intent to the caller's recorded start to find the
		// request code, then calls the caller's onActivityResult with the editor's result code and
		// data.
		shadowOf(caller).receiveResult(editor.getIntent(), editorShadow.getResultCode(),
				editorShadow.getResultIntent());
	}

	/**
	 * Also used for the Rh editor, which has the same radio group id. Every child of the group is
	 * cast to RadioButton, and the label must match exactly.
	 */
	private static void check(Activity abo, String label) {
		RadioGroup group = (RadioGroup) abo.findViewById(R.id.uhbi_abobt_list_radiogroup);
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton option = (RadioButton) group.getChildAt(i);
			if (option.getText().toString().equals(label)) {
				option.performClick();
				return;
			}
		}
		throw new AssertionError("no option " + label);
	}

	private static RadioButton checkedOption(Activity abo) {
		RadioGroup group = (RadioGroup) abo.findViewById(R.id.uhbi_abobt_list_radiogroup);
		// If no button is checked, the id is -1, this lookup gives null and the caller's getText
		// fails.
		return (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
	}

	private static void click(Activity activity, String text) {
		// The search starts at the window's decor view, so the button can sit anywhere in the
		// layout.
		TestSupport.byText(activity.getWindow().getDecorView(), text).performClick();
	}

}
