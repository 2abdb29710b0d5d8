/*
 * Covers message sync and message pages, the web page and its share button, feedback, the shake
 * question and the settings screen. Most tests start the test server and call newUser so the app
 * has a server ubid, then drive activities through their views and shadows. The image test instead
 * calls DataSyncHelper.importMuiList with a reply it builds. It swaps DataSyncHelper's static
 * image directory and mount flag for that call and puts them back in finally.
 */
package cn.net.qualeza.inurse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.MainINurse;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.dailyinfo.MessageAdapter;
import cn.net.qualeza.inurse.db.MessageUserDao;
import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;
import cn.net.qualeza.inurse.ui.appguide.Appstart;
import cn.net.qualeza.inurse.utilities.DataSyncHelper;

/** Messages and their pages, share, feedback, the shake quiz and settings (jobs 8, 9, 24, 27, 39, 40). */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndToolsTest {

	@Test
	public void syncedMessageOpensItsPageAndShares() throws Exception {
		TestSupport.server();
		INurseApp app = newUser();
		// Appstart starts the sync that stores the message channels; the test waits until two
		// exist.
		Robolectric.buildActivity(Appstart.class).setup();
		final MessageUserDao channels = new MessageUserDao(app);
		TestSupport.waitFor(() -> channels.listMessageUsers().size() == 2);
		MainINurse main = Robolectric.buildActivity(MainINurse.class).setup().get();
		final MessageAdapter channelRows = main.getAccountAdapter();
		// The first channel starts with two unread messages before it is opened.
		TestSupport.waitFor(() -> ((CaseInfoEntity) channelRows.getItem(0)).newCount == 2);

		((ListView) main.findViewById(R.id.msgacclist)).performItemClick(null, 0, 0);
		MsgListActivity messages = Robolectric.buildActivity(MsgListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) messages.findViewById(R.id.milistview);
		assertEquals(2, rows.getAdapter().getCount());
		// Opening the list resets channel 1's unread count in the database.
		assertEquals(0, channels.findMessageUser(1).newCount);

		rows.performItemClick(null, 0, 0);
		Intent page = shadowOf(messages).getNextStartedActivity();
		assertEquals("夏季防暑小贴士", page.getStringExtra("title"));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertTrue(page.getStringExtra("url").endsWith("/app/page/m1.html"));
		assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
		// An http download is handed to another app with an ACTION_VIEW intent, and an https one
		// gets the URL as the intent's data.
		shadowOf(view).getDownloadListener().onDownloadStart("http://x/a.pdf", "", "", "application/pdf", 1);
		assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
		shadowOf(view).getDownloadListener().onDownloadStart("https://x/b.pdf", "", "", "application/pdf", 1);
		assertEquals("https://x/b.pdf", shadowOf(web).getNextStartedActivity().getDataString());

		web.findViewById(R.id.login_login_btn).performClick();
		// The share button's outcome is read from the log, where it writes "share success" under
		// the tag Test.
		assertTrue(ShadowLog.getLogsForTag("Test").stream().anyMatch(l -> l.msg.equals("share success")));

		messages.btn_back(null);
		// Going back sets the channel row's unread count to 0 in the main screen's adapter as
		// well.
		assertEquals(0, ((CaseInfoEntity) channelRows.getItem(0)).newCount);
		assertTrue(messages.isFinishing());

		// the settings screen from the user centre
		main.btn_systemsetting(null);
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(android.settings.SystemSettingActivity.class.getName(), settings.getComponent().getClassName());
		Robolectric.buildActivity(android.settings.SystemSettingActivity.class, settings).setup();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the real image decoder, which gives null for a page
	public void messageWhoseImageIsNoPictureDoesNotStopTheSync() throws Exception {
		String base = TestSupport.server().baseUrl();
		String dir = DataSyncHelper.imageDir;
		boolean mounted = DataSyncHelper.sdCardMounted;
		DataSyncHelper.sdCardMounted = true;
		// The trailing slash is needed because file paths are built by joining the directory and
		// the file name, as on the check below.
		DataSyncHelper.imageDir = Files.createTempDirectory("bimg").toString() + "/";
		try {
			JSONArray reply = new JSONArray();
			for (String img : new String[] { "page/b1.html", "img/m1.jpg" }) {
				// Both entries share muiid 3; one imgurl points at an HTML page, which the image
				// decoder cannot read, and the other at a real JPEG.
				reply.put(new JSONObject().put("muiid", 3).put("tittle", img).put("datetime", "2024-03-05 08:00:00")
						.put("imgurl", base + "app/" + img).put("url", base + "app/page/m1.html"));
			}
			// An unread count of 2 shows the page entry did not stop the import, and the JPEG was
			// still saved to the image directory.
			assertEquals(2, ((CaseInfoEntity) DataSyncHelper.importMuiList(reply, TestSupport.app()).get(0)).newCount);
			assertTrue(new File(DataSyncHelper.imageDir + "m1.jpg").isFile());
		} finally {
			DataSyncHelper.sdCardMounted = mounted;
			DataSyncHelper.imageDir = dir;
		}
	}

	@Test
	public void feedbackReachesServerUntilDailyLimit() throws Exception {
		TestSupport.server();
		newUser();
		FeedBackActivity empty = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) empty.findViewById(R.id.edt_fb)).setText("  ");
		empty.findViewById(R.id.btnfb_send).performClick();
		assertEquals("反馈意见不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());
		// Six sends: the first five get the success toast, and the sixth does not, because of the
		// server's daily limit.
		for (int i = 0; i < 6; i++) {
			final FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
			((EditText) fb.findViewById(R.id.edt_fb)).setText("血压记录\n\"很好用\" " + i);
			fb.findViewById(R.id.btnfb_send).performClick();
			TestSupport.waitFor(() -> fb.isFinishing());
			assertEquals(i < 5, ShadowToast.getTextOfLatestToast().startsWith("反馈意见发送成功"));
		}
	}

	@Test
	public void shakeBringsQuestionAndConfirmedAnswerAddsPoints() throws Exception {
		TestSupport.server();
		INurseApp app = newUser();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();

		AlertDialog question = shake(sensors, accelerometer);
		assertTrue(shadowOf(question).getMessage().toString().startsWith("您的血型是？"));
		// The shake listener is removed while a question is open; cancelling puts it back, as the
		// last wait checks.
		assertFalse(shadowOf(sensors).hasListener(shake.shakeDetector));
		// Quotes in the answer check that it survives being sent to the server.
		shake.answerInput.setText("\"A\"");
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "奖励积分：5  总积分：5".equals(ShadowToast.getTextOfLatestToast()));

		// an empty answer is refused, and the next shake still brings a question
		question = shake(sensors, accelerometer);
		assertTrue(shadowOf(question).getMessage().toString().startsWith("您的RH血型是？"));
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "您输入的答案！".equals(ShadowToast.getTextOfLatestToast()));
		question = shake(sensors, accelerometer);
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> shadowOf(sensors).hasListener(shake.shakeDetector));
	}

	/** A strong shake as the accelerometer reports it; returns the question dialog it brings. */
	private static AlertDialog shake(SensorManager sensors, Sensor accelerometer) throws Exception {
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 18f, 6f, 9.8f }).build());
		// Compared by identity, so the wait ends only when a new dialog appears, even if it has
		// the same text.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A user as the first-run screen makes one: age picked, submitted, ubid from the server. */
	private static INurseApp newUser() throws Exception {
		final INurseApp app = TestSupport.app();
		NewUserInfo first = Robolectric.buildActivity(NewUserInfo.class).setup().get();
		first.findViewById(R.id.rl_age).performClick();
		Intent picker = shadowOf(first).getNextStartedActivityForResult().intent;
		// The age picker is not built; its result code 1 with age 35 is sent straight to the
		// first-run screen.
		shadowOf(first).receiveResult(picker, 1, new Intent().putExtra("result", "35"));
		first.findViewById(R.id.new_userinfo_btn).performClick();
		// The first-run submit gets the ubid in the background; a non-empty uid is the signal to
		// go on.
		TestSupport.waitFor(() -> app.getUid().length() > 0);
		return app;
	}
}
