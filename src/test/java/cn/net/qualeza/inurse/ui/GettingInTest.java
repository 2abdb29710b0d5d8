/*
 * Drives the first-run, register, login and exit screens under Robolectric, and checks what each
 * one leaves in the app's fields, in its SQLite tables and on the test server. Each test builds
 * activities, clicks their views and passes intents and results between them by hand through the
 * shadows. It then reads local state back with rows() and server state with post(). firstRun is
 * the shared setup that gets a server ubid into the app, and most tests call it first. freshName
 * gives each test its own account names, so names already on the server do not clash.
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
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.MainINurse;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.db.InurseDbHelper;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonActivity;

/** Issue 6: first run, register, login and exit, through the screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class GettingInTest {

	/**
	 * Appended by freshName and raised on each call, so two names made in the same JVM differ even
	 * when their time parts are equal.
	 */
	private static int names = 0;

	@Test
	public void firstRunStoresTheUserAndGivesItAUbid() throws Exception {
		TestSupport.server();
		INurseApp app = TestSupport.app();
		NewUserInfo screen = Robolectric.buildActivity(NewUserInfo.class).setup().get();

		// No age picked yet: refused, nothing stored
		screen.findViewById(R.id.new_userinfo_btn).performClick();
		// The age check refuses before anything is stored: the latest toast is the refusal and the
		// user table is still empty.
		assertEquals("请输入年龄！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("select ub_id from iac_userbasicinfo").size());

		// female is true here, and the stored row below expects ub_sex 0, so the female radio is
		// saved as 0; the male radio used elsewhere gives 1.
		String ubid = firstRun(screen, true);
		// firstRun confirms the picker without moving its wheel, so this age is the picker's
		// starting selection, and 28 is what is stored locally and on the server.
		assertEquals("28岁", ((TextView) screen.findViewById(R.id.spinner_age)).getText().toString());
		assertEquals(ubid, app.getUid());
		assertEquals(ubid, app.getSubUid());
		assertEquals(list(ubid + "|0|28"), rows("select ub_id, ub_sex, ub_age from iac_userbasicinfo"));
		// Action 104 reads the user back from the server, showing that first run uploaded both age
		// and sex.
		JSONObject onServer = post("104", "{\"ubid\":\"" + ubid + "\",\"type\":\"0\"}");
		assertEquals("28", onServer.getString("age"));
		assertEquals("0", onServer.getString("sex"));
	}

	@Test
	public void registerThenLoginOnAFreshInstallBringsBackAccountAndFamily() throws Exception {
		TestSupport.server();
		INurseApp app = TestSupport.app();
		String ubid = firstRun(Robolectric.buildActivity(NewUserInfo.class).setup().get(), false);
		String account = freshName();

		// Register from the main screen's user centre
		MainINurse main = Robolectric.buildActivity(MainINurse.class).setup().get();
		main.btn_register(null);
		Intent toRegister = TestSupport.nextStarted();
		assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
		// The quote and backslash in the password check that it survives JSON on the way to the
		// server, because the login further down must send the same text and be accepted.
		fillRegister(register, account, "my\"pass\\1", "my\"pass\\1");
		register.findViewById(R.id.register_submit).performClick();
		waitForDialog("注册成功！");
		assertTrue(app.isRegistered());
		// ub_password reads "null" because Cursor.getString gives null for a NULL column and
		// rows() appends it as text, so the password is not kept locally.
		assertEquals(list(ubid + "|" + account + "|null"),
				rows("select ub_id, ub_account, ub_password from iac_userbasicinfo"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's OK click queues work on the main looper; idling it runs that work before
		// the test checks that the screen finished and the main screen shows the account.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(register.isFinishing());
		assertEquals(account, main.accountText.getText().toString());

		// A family member on the server, as the family screen adds one
		String son = post("002", "{\"registertype\":\"0\",\"age\":\"6\",\"sex\":\"1\"}").getString("ubid");
		post("401", "{\"ubidp\":\"" + ubid + "\",\"ubidf\":\"" + son + "\",\"relation\":\"4\",\"activity\":\"0\"}");

		// Fresh install: no database, app fields back to their start values
		app.deleteDatabase("inurse.db");
		app.setUid("");
		app.setSubUid("");
		app.setRegistered(false);

		NewUserInfo first = Robolectric.buildActivity(NewUserInfo.class).setup().get();
		first.findViewById(R.id.login_login_btn).performClick();
		Intent toLogin = shadowOf(first).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		login(login, account, "my\"pass\\1");
		// The login download runs in the background; two rows means both the account and the
		// family member have arrived.
		TestSupport.waitFor(() -> rows("select ub_id from iac_userbasicinfo").size() == 2);
		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(ubid, app.getUid());
		assertTrue(app.isRegistered());
		// The family member's account is NULL because it was never registered; sex and age come
		// from the server's records for each user.
		assertEquals(list(ubid + "|" + account + "|1|28", son + "|null|1|6"),
				rows("select ub_id, ub_account, ub_sex, ub_age from iac_userbasicinfo order by ub_id"));
		assertEquals(list(ubid + "|" + son + "|4"),
				rows("select ub_idp, ub_idf, uri_relation from iac_userrelationinfo"));

		// The login result goes back to the first-run screen by hand, which then starts MainINurse
		// with the same result code 1 the login set.
		shadowOf(first).receiveResult(toLogin, 1, shadowOf(login).getResultIntent());
		assertEquals(MainINurse.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void takenNameAndWrongPasswordOrAccountAreRefused() throws Exception {
		TestSupport.server();
		INurseApp app = TestSupport.app();
		// freshName is at most about ten characters, so padding with underscores and cutting gives
		// a name of exactly 20 characters, one shorter than the 21-character name that
		// registerAndLoginRefuseBadInputBeforeSending expects to be refused.
		String taken = (freshName() + "_____________________").substring(0, 20);
		// The owner is created and then registered straight on the server with password right1, so
		// the name is already taken before the screen tries it.
		String owner = post("002", "{\"registertype\":\"0\",\"age\":\"40\",\"sex\":\"1\"}").getString("ubid");
		post("002", "{\"registertype\":\"1\",\"age\":\"40\",\"sex\":\"1\",\"ubid\":\"" + owner + "\",\"account\":\""
				+ taken + "\",\"password\":\"right1\"}");
		String ubid = firstRun(Robolectric.buildActivity(NewUserInfo.class).setup().get(), false);

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fillRegister(register, taken, "secret1", "secret1");
		register.findViewById(R.id.register_submit).performClick();
		waitForDialog("账户名称已经存在，请重新输入新名称！");
		assertFalse(app.isRegistered());
		// After the refusal the local row still has no account.
		assertEquals(list(ubid + "|null"), rows("select ub_id, ub_account from iac_userbasicinfo"));
		// A free name while the app holds no ubid: nothing is registered
		app.setUid("");
		fillRegister(register, freshName(), "secret1", "secret1");
		register.findViewById(R.id.register_submit).performClick();
		waitForDialog("系统错误，缺少id！");
		// Still the device id (the server never gave one): the server knows no such user
		app.setUid(Build.SERIAL);
		register.findViewById(R.id.register_submit).performClick();
		TestSupport.waitFor(() -> "无该档案(用户不存在 )".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.isRegistered());
		assertEquals(list(ubid + "|null"), rows("select ub_id, ub_account from iac_userbasicinfo"));
		// The real ubid is restored so that the login checks below run as a normal registered-free
		// user.
		app.setUid(ubid);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A known name with a wrong password and an unknown name with the right password get
		// different dialogs; neither finishes the screen or adds rows.
		login(login, taken, "wrong1");
		waitForDialog("密码错误，请重新输入密码！");
		login(login, freshName(), "right1");
		waitForDialog("该账户名称不存在，请重新输入账户名！");
		assertFalse(login.isFinishing());
		assertEquals(ubid, app.getUid());
		assertEquals(list(ubid), rows("select ub_id from iac_userbasicinfo"));
	}

	@Test
	public void registerAndLoginRefuseBadInputBeforeSending() throws Exception {
		TestSupport.server();
		TestSupport.app();
		firstRun(Robolectric.buildActivity(NewUserInfo.class).setup().get(), false);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each case is the name, the password, the repeated password and the message expected.
		String[][] cases = { { " ", "pw", "pw", "用户名不能为空" }, { "abcd", " ", " ", "密码不能为空" },
				{ "abcd", "pw1", "pw2", "两次密码输入不一致" }, { "abc", "pw", "pw", "帐号长度必须大于4个字符!" },
				{ "abcdefghijklmnopqrstu", "pw", "pw", "帐号长度必须大于4个字符!" }, { "1abc", "pw", "pw", "帐号首字母必须为英文字母!" },
				{ "_abc", "pw", "pw", "帐号首字母必须为英文字母!" }, { "ab-c", "pw", "pw", "账号存在非法字符，必须由大小写字母，数字以及下划线组成!" },
				{ "ab`c", "pw", "pw", "账号存在非法字符，必须由大小写字母，数字以及下划线组成!" } };
		for (String[] c : cases) {
			// Some checks answer with a toast and some with a dialog, so both shadows are reset
			// and whichever one is set afterwards belongs to this click.
			ShadowToast.reset();
			ShadowAlertDialog.reset();
			fillRegister(register, c[0], c[1], c[2]);
			register.findViewById(R.id.register_submit).performClick();
			String shown = ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
					: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			// The name is the assertion's message, so a failure shows which case broke.
			assertEquals(c[0], c[3], shown);
		}

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String[][] loginCases = { { "abc", "pw", "帐号长度必须大于4个字符!" }, { "9abc", "pw", "帐号首字母必须为英文字母!" },
				{ "ab.c", "pw", "账号存在非法字符，必须由大小写字母，数字以及下划线组成!" }, { "abcd", "", "帐号或者密码不能为空，\n请输入后再登录！" } };
		for (String[] c : loginCases) {
			ShadowAlertDialog.reset();
			login(login, c[0], c[1]);
			assertEquals(c[0], c[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		// The shortest valid name passes the checks and goes on to the server
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		fillRegister(register, "Zq_9", "pw", "pw");
		register.findViewById(R.id.register_submit).performClick();
		// Right after the click neither a dialog nor a toast is shown, so no local check refused
		// the name; the dialog waited for next comes from the server's reply.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void exitClosesTheScreensWhileCancelAndOutsideCloseOnlyItself() throws Exception {
		TestSupport.server();
		TestSupport.app();
		firstRun(Robolectric.buildActivity(NewUserInfo.class).setup().get(), false);
		NewUserInfo first = Robolectric.buildActivity(NewUserInfo.class).setup().get();
		MainINurse main = Robolectric.buildActivity(MainINurse.class).setup().get();

		Exit exit = exitFromUserCenter(main);
		// A click inside the dialog's own layout only shows the hint toast and leaves the dialog
		// open.
		exit.findViewById(R.id.exit_layout).performClick();
		assertEquals("提示：点击窗口外部关闭窗口！", ShadowToast.getTextOfLatestToast());
		assertFalse(exit.isFinishing());
		button(exit, "取消").performClick();
		assertTrue(exit.isFinishing());

		exit = exitFromUserCenter(main);
		// A touch that no view of the window takes reaches the activity
		exit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(exit.isFinishing());
		assertFalse(first.isFinishing() || main.isFinishing());

		exit = exitFromUserCenter(main);
		button(exit, "退出").performClick();
		// 退出 finishes the dialog and also the first-run and main screens that were built before
		// it.
		assertTrue(exit.isFinishing() && first.isFinishing() && main.isFinishing());
	}

	// The user centre's 退出 row starts the dialog
	private static Exit exitFromUserCenter(MainINurse main) {
		// Drains the intents already started, so the one read after the click below is the Exit
		// activity's.
		while (TestSupport.nextStarted() != null) {
		}
		main.findViewById(R.id.layout4).performClick();
		// The user centre's rows have no id here and are found by their text in the whole window.
		TestSupport.byText(main.getWindow().getDecorView(), "退出").performClick();
		return Robolectric.buildActivity(Exit.class, TestSupport.nextStarted()).setup().get();
	}

	// First run as the user does it: age from the picker, sex, submit; returns the server's ubid
	private static String firstRun(NewUserInfo screen, boolean female) throws Exception {
		INurseApp app = (INurseApp) screen.getApplication();
		screen.findViewById(R.id.rl_age).performClick();
		// The age row starts the wheel picker for a result, not as a plain activity.
		Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(WheelCommonActivity.class.getName(), toPicker.getComponent().getClassName());
		WheelCommonActivity picker = Robolectric.buildActivity(WheelCommonActivity.class, toPicker).setup().get();
		// wheel_select(null) confirms the current selection, and the picker's result code and
		// intent go back to the screen by hand.
		picker.wheel_select(null);
		shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		screen.findViewById(female ? R.id.radioFemale : R.id.radioMale).performClick();
		screen.findViewById(R.id.new_userinfo_btn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(MainINurse.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		// Until the server answers, the uid holds the device serial (see the test above), so the
		// wait needs a uid that is both non-empty and different from Build.SERIAL.
		TestSupport.waitFor(() -> !app.getUid().isEmpty() && !app.getUid().equals(Build.SERIAL));
		return app.getUid();
	}

	private static void fillRegister(RegisterActivity screen, String name, String password, String again) {
		((EditText) screen.findViewById(R.id.register_username)).setText(name);
		((EditText) screen.findViewById(R.id.register_passwd)).setText(password);
		((EditText) screen.findViewById(R.id.reregister_passwd)).setText(again);
	}

	private static void login(LoginActivity screen, String account, String password) {
		((EditText) screen.findViewById(R.id.login_user_edit)).setText(account);
		((EditText) screen.findViewById(R.id.login_passwd_edit)).setText(password);
		// The login button has no id and is found by its text.
		button(screen, "登录").performClick();
	}

	private static void waitForDialog(String message) throws Exception {
		TestSupport.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// isShowing keeps an older dialog that was already dismissed with the same text from
			// matching; the message is null for dialogs shown without one.
			return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage() != null
					&& message.equals(shadowOf(dialog).getMessage().toString());
		});
	}

	// A button of the layout that has no id, by its text
	private static Button button(Activity screen, String text) {
		// A breadth-first walk of the window's views from the decor view, which returns the first
		// Button with that exact text in level order.
		List<View> open = new ArrayList<View>();
		open.add(screen.getWindow().getDecorView());
		while (!open.isEmpty()) {
			View v = open.remove(0);
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				return (Button) v;
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					open.add(((ViewGroup) v).getChildAt(i));
				}
			}
		}
		// Reached only when no Button in the tree has the text.
		throw new AssertionError("no button " + text);
	}

	private static String freshName() {
		// For example, with nanoTime % 100000000 = 12345678 and names = 0 this gives "gi7clzi_0":
		// 12345678 in base 36 is 7clzi.
		return "gi" + Long.toString(System.nanoTime() % 100000000L, 36) + "_" + (names++);
	}

	private static List<String> list(String... values) {
		List<String> list = new ArrayList<String>();
		for (String v : values) {
			list.add(v);
		}
		return list;
	}

	// Rows of the app's database, columns joined with |
	private static List<String> rows(String sql) {
		// A new helper and database are opened and closed on each call, so each query sees what
		// the app has written up to that point.
		SQLiteDatabase db = new InurseDbHelper(TestSupport.app()).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// A NULL column is appended as the text "null", which is why expected rows contain
				// it.
				row.append(i > 0 ? "|" : "").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		db.close();
		return rows;
	}

	// One userinfo request straight to the replacement server (setup the screens of other jobs make)
	private static JSONObject post(String action, String json) throws Exception {
		// The request goes to the server directly, not through the app, to set up or read users
		// the screens under test do not handle.
		HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.server().url()).openConnection();
		http.setDoOutput(true);
		// The form body carries the JSON as Base64 and then URL-encodes it, because Base64 can
		// contain + and / and =.
		String body = "type=userinfo&action=" + action + "&content="
				+ URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes("UTF-8")), "UTF-8");
		OutputStream out = http.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = http.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			bytes.write(b);
		}
		// The reply is split on #: the first field must be the status "0", and the third is Base64
		// JSON that is decoded and returned.
		String[] answer = bytes.toString("UTF-8").split("#");
		// The full reply is the assertion's message, so a refused request shows what the server
		// sent.
		assertEquals(bytes.toString("UTF-8"), "0", answer[0]);
		return new JSONObject(new String(Base64.getDecoder().decode(answer[2]), "UTF-8"));
	}
}
