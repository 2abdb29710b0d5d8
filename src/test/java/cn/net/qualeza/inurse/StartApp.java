package cn.net.qualeza.inurse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.ui.appguide.Appstart;

/**
 * The start: runs the launcher activity (Appstart) against the replacement server, follows its
 * redirect and prints the screen the user lands on with its visible texts. First on a new device
 * (NewUserInfo), then, after the user has entered age and sex there, the next start (MainINurse).
 * Run with: mvn -B -q test -Dtest=StartApp (not part of the test suite; the app's own output and
 * stack traces go to target/start-app.log).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainINurseTest.RealViewAnimator.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		PrintStream out = System.out;
		PrintStream err = System.err;
		PrintStream log = new PrintStream(new FileOutputStream("target/start-app.log"), true, "UTF-8");
		System.setOut(log);
		System.setErr(log);
		try {
			TestSupport.server();
			out.println();
			out.println("=== First start (new device)");
			Activity first = launch();
			show(out, first);

			// the user picks an age, keeps the sex and taps 进入
			first.findViewById(R.id.rl_age).performClick();
			Intent picker = shadowOf(first).getNextStartedActivity();
			shadowOf(first).receiveResult(picker, 1, new Intent().putExtra("result", "30"));
			first.findViewById(R.id.new_userinfo_btn).performClick();
			final UserInfoDao users = new UserInfoDao(first);
			final String serial = android.os.Build.SERIAL;
			TestSupport.waitFor(() -> !serial.equals(users.getFirstUserId()));
			out.println("(entered age 30 and tapped 进入; the server gave the user id " + users.getFirstUserId() + ")");

			out.println();
			out.println("=== Next start (known user)");
			show(out, launch());
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
	}

	/** Runs Appstart as the launcher does and opens the screen it redirects to. */
	private static Activity launch() throws Exception {
		TestSupport.app();
		while (TestSupport.nextStarted() != null) {
			// screens the previous one opened
		}
		Robolectric.buildActivity(Appstart.class).setup();
		settle(); // the start's requests answer meanwhile
		TestSupport.runDelayed();
		Intent next = TestSupport.nextStarted();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, next).setup().get();
		settle(); // its own requests
		TestSupport.runDelayed();
		return activity;
	}

	/** Runs the main looper for half a second while replies come in. */
	private static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			TestSupport.waitFor(() -> true);
			Thread.sleep(20);
		}
	}

	private static void show(PrintStream out, Activity activity) {
		out.println("Screen: " + activity.getClass().getName());
		texts(out, activity.getWindow().getDecorView());
	}

	private static void texts(PrintStream out, View v) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.println((v instanceof Button ? "  [" : "  ") + ((TextView) v).getText() + (v instanceof Button ? "]" : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(out, ((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
