/*
 * Opens each wheel picker activity on its own, with only the extras it reads, so no calling screen
 * is needed. Wheels are moved by setCurrentItem or by a simulated drag. The test then calls the
 * picker's wheel_select or wheel_clear handler directly, as its button would. result() is the
 * shared check: the picker must be finishing, with the expected result code, and its result intent
 * is returned for the extras to be asserted.
 */
package cn.net.qualeza.inurse.ui.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	@Before
	public void setUp() {
		TestSupport.app();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass changes the given intent and returns it, pointing it at the picker class with
		// the application as context.
		return Robolectric.buildActivity(type, intent.setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static Intent result(Activity activity, int expectedCode) {
		ShadowActivity shadow = shadowOf(activity);
		// A finishing activity shows that the handler called finish after setting its result.
		assertTrue(activity.isFinishing());
		assertEquals(expectedCode, shadow.getResultCode());
		return shadow.getResultIntent();
	}

	private static void drag(WheelView wheel, float dy) {
		// Simulates a finger drag through the wheel's centre: DOWN, ten MOVE steps 50 ms apart,
		// each a tenth further, then UP at 600 ms. For example, dy = -100 passes through y-10,
		// y-20, and so on to y-100.
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Runs the delayed work the drag posted, so the current item is read after the wheel has
		// settled.
		TestSupport.runDelayed();
	}

	@Test
	public void agePickerReturnsTheAgeTurnedToByTouch() {
		WheelCommonActivity picker = open(WheelCommonActivity.class, new Intent().putExtra("requestCode", 0));
		WheelView wheel = (WheelView) picker.findViewById(R.id.wheelView1);
		// Item 10 is age 28, the same +18 offset the assert below uses.
		assertEquals(10, wheel.getCurrentItem()); // age 28
		// A drag up by half the wheel's height has to move it off item 10.
		drag(wheel, -wheel.getHeight() / 2f);
		int item = wheel.getCurrentItem();
		assertNotEquals(10, item);
		picker.wheel_select(null);
		// The age returned is the item plus 18.
		assertEquals(String.valueOf(item + 18), result(picker, 1).getStringExtra("result"));
	}

	@Test
	public void longListsHaveEveryRow() {
		// Each row is {requestCode, item, expected result}. Code 2 maps item 220 to 270 (offset
		// 50), and code 6 maps item 250 to 251 (offset 1). Such high items only work if the long
		// lists hold every row.
		int[][] codeRowValue = {{2, 220, 270}, {6, 250, 251}};
		for (int[] c : codeRowValue) {
			WheelCommonActivity picker = open(WheelCommonActivity.class, new Intent().putExtra("requestCode", c[0]));
			((WheelView) picker.findViewById(R.id.wheelView1)).setCurrentItem(c[1]);
			picker.wheel_select(null);
			assertEquals(String.valueOf(c[2]), result(picker, 1).getStringExtra("result"));
		}
	}

	@Test
	public void dateDaysFollowMonthAndLeapYear() {
		WheelDateActivity picker = open(WheelDateActivity.class,
				new Intent().putExtra("date", "2024-01-31").putExtra("index", 3));
		// Month item 1 is February. Day 31 is expected to clamp to 29 in the leap year 2024, and
		// to 28 in 2023 below.
		picker.monthWheel.setCurrentItem(1); // February of leap year 2024
		picker.wheel_select(null);
		Intent leap = result(picker, 1);
		assertEquals("2024-2-29", leap.getStringExtra("result"));
		// The "index" extra is handed back unchanged.
		assertEquals(3, leap.getIntExtra("index", -1));

		// This one has no "index" extra.
		picker = open(WheelDateActivity.class, new Intent().putExtra("date", "2023-03-31"));
		picker.monthWheel.setCurrentItem(1);
		picker.wheel_select(null);
		assertEquals("2023-2-28", result(picker, 1).getStringExtra("result"));
	}

	@Test
	public void timePickerReturnsHoursAndMinutesOrClears() {
		WheelTimeActivity picker = open(WheelTimeActivity.class, new Intent());
		((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(7);
		((WheelView) picker.findViewById(R.id.mins)).setCurrentItem(5);
		// Hour item 7 and minute item 5 are expected to come back as "7" and "5", as strings with
		// no padding.
		picker.wheel_select(null);
		Intent time = result(picker, 1);
		assertEquals("7", time.getStringExtra("hours"));
		assertEquals("5", time.getStringExtra("mins"));

		picker = open(WheelTimeActivity.class, new Intent());
		// Clearing finishes with result code 2 and an empty hours extra, not result code 1.
		picker.wheel_clear(null);
		assertEquals("", result(picker, 2).getStringExtra("hours"));
	}

	@Test
	public void bloodPressurePickerReturnsHighAndLow() {
		WheelCommonFActivity picker = open(WheelCommonFActivity.class, new Intent().putExtra("requestCode", 1003));
		((WheelView) picker.findViewById(R.id.integer)).setCurrentItem(40);
		((WheelView) picker.findViewById(R.id.decimal)).setCurrentItem(30);
		// With request code 1003, item 40 of the "integer" wheel is expected as high 130 (offset
		// 90), and item 30 of the "decimal" wheel as low 80 (offset 50).
		picker.wheel_select(null);
		Intent bp = result(picker, 1);
		assertEquals(130, bp.getIntExtra("high", 0));
		assertEquals(80, bp.getIntExtra("low", 0));
	}

	@Test
	public void settingPickerStopsAtItsRange() {
		WheelCommonIwithSettingActivity picker = open(WheelCommonIwithSettingActivity.class,
				new Intent().putExtra("minvalue", 1).putExtra("maxvalue", 4).putExtra("defvalue", 2));
		WheelView wheel = (WheelView) picker.findViewById(R.id.wheel_i);
		// A drag down by three wheel heights runs past the first item. The wheel stays at item 0
		// instead of wrapping round.
		drag(wheel, wheel.getHeight() * 3f); // far past the first item: not cyclic
		assertEquals(0, wheel.getCurrentItem());
		picker.wheel_select(null);
		// The result is the item index 0, not the minvalue 1.
		assertEquals(0, result(picker, 1).getIntExtra("result", -1));
	}
}
