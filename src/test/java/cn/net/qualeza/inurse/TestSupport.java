package cn.net.qualeza.inurse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.server.InurseServer;

/** Shared by the tests: the replacement server, the app object and waiting for the network. */
public final class TestSupport {
	private static InurseServer server;

	private TestSupport() {
	}

	/** Starts the replacement server once per test run and points the app at it. */
	public static synchronized InurseServer server() throws Exception {
		if (server == null) {
			server = InurseServer.start();
		}
		System.setProperty("inurse.server", server.url());
		return server;
	}

	/** The app as a screen opened by the user finds it: past the start screen's restart flag. */
	public static INurseApp app() {
		INurseApp app = (INurseApp) RuntimeEnvironment.getApplication();
		app.setRestartNeeded(false);
		return app;
	}

	/** A new user registered on the server as NewUserInfo does it (userinfo/002 type 0): its ubid. */
	public static String registeredUbid(String age, String sex) throws Exception {
		final String[] id = new String[1];
		ApiRequest.sendRegisterBasic(age, sex, new HttpResponseHandler(RuntimeEnvironment.getApplication()) {
			@Override
			protected void onObjectResult(JSONObject json) {
				id[0] = json.optString("ubid");
			}
		});
		waitFor(() -> id[0] != null);
		return id[0];
	}

	/**
	 * The main user as NewUserInfo makes one: the server gives the ubid, the row goes in through
	 * UserInfoDao, and the app holds it as the main screen sets it. Returns the ubid.
	 */
	public static String mainUser(String age, String sex) throws Exception {
		String ubid = registeredUbid(age, sex);
		UserBasicInfoEntity user = new UserBasicInfoEntity(ubid);
		user.ub_sex = sex;
		user.ub_age = age;
		new UserInfoDao(RuntimeEnvironment.getApplication()).insertUserBasicInfo(user);
		INurseApp app = app();
		app.setUid(ubid);
		app.setSubUid(ubid);
		app.setSex(sex);
		return ubid;
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached in time");
	}

	/** Runs pending and delayed main-looper work, such as postDelayed redirects. */
	public static void runDelayed() {
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** A finger put down at (x0, y0), moved to (x1, y1) in ten steps over 300 ms and lifted; then pending work runs. */
	public static void swipe(View v, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
		runDelayed();
	}

	/** The first view under root that shows this text (a label or a button). */
	public static View byText(View root, String text) {
		View found = find(root, text);
		if (found == null) {
			throw new AssertionError("no view shows " + text);
		}
		return found;
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
