package cn.net.qualeza.inurse.dailyinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.qualeza.inurse.db.UserDailyInfoDao;

/** The main screen's month grid: each day's lunar date, as the cell and the title show it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

	@Test
	public void lunarDatesFallOnTheOfficialDays() {
		// days the platform's ChineseCalendar puts a day off, and two leap months
		assertEquals("6.初一 2027正月", lunarOf(2027, 2, 6));
		assertEquals("7.三十 2027正月", lunarOf(2027, 3, 7));
		assertEquals("2.三十 2029腊月", lunarOf(2030, 2, 2));
		assertEquals("8.初一 2018十月", lunarOf(2018, 11, 8));
		assertEquals("25.初一 2025闰六月", lunarOf(2025, 7, 25));
		assertEquals("22.初一 2023闰二月", lunarOf(2023, 3, 22));
	}

	/** The day's cell text and the lunar year and month that MainINurse's title reads for it. */
	private String lunarOf(int year, int month, int day) {
		Context app = RuntimeEnvironment.getApplication();
		CalendarAdapter adapter = new CalendarAdapter(app, app.getResources(), 0, 0, year, month, day, 480,
				new UserDailyInfoDao(app), "1000001");
		int position = adapter.getStartPosition() + day - 1;
		adapter.getLunarDayByPosition(position);
		return adapter.getDateByPosition(position) + " " + adapter.lunarCalendar.getLunarYear()
				+ adapter.lunarCalendar.getLunarMonth();
	}
}
