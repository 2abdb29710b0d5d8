/*
 * Holds one converted date. setSolarDate fills lunarYear, lunarMonth, leapMonth and lunarDay, and
 * the getters format them, so each getter reflects only the latest call. Inside the table range
 * the conversion counts days from the table's first new year and subtracts lunar month lengths
 * until the remainder fits in a month. Outside that range the platform ChineseCalendar supplies
 * the fields. getCyclicalYear and getAnimalYear take the year as an argument instead of reading
 * the stored one.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历换算。setSolarDate设定当前的公历日期，其余方法读出这一天的农历年、月、日。
 * 1900至2049年按下面的农历年表换算，表外的日子交给平台的ChineseCalendar。
 */
public class LunarCalendar {

	private static final String[] heavenlyStems = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	private static final String[] earthlyBranches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	private static final String[] animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
	private static final String[] monthNames = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] dayTens = {"初", "十", "廿"};
	private static final String[] numbers = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	/**
	 * 农历1900至2049年，每年一项（位从0数起）：第15位到第4位依次是正月到腊月的大小（1为大月30天，0为小月29天），
	 * 低4位是闰几月（0为无闰月），第16位是闰月的大小。1900年正月初一是公历1900-01-31。
	 */
	private static final int[] lunarInfo = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0
	};

	/**
	 * Created once and reused by every fallback conversion; each setTimeInMillis overwrites its
	 * fields.
	 */
	private ChineseCalendar chineseCalendar = new ChineseCalendar();
	private int lunarYear;
	// 0是正月
	private int lunarMonth;
	private boolean leapMonth;
	private int lunarDay;

	/**
	 * @param month 1到12
	 */
	public void setSolarDate(int year, int month, int day) {
		// 距1900-01-31的天数（1970-01-01是第25537天），按UTC数，不受时区变更影响；从那天起逐月数下去
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(year, month - 1, day);
		// A UTC midnight divides evenly into whole days. Dates before the table's start give a
		// negative offset, skip the loops and fall through to ChineseCalendar.
		long offset = utc.getTimeInMillis() / 86400000 + 25537;
		// Years are walked in order. When the low four bits name month m + 1, the leap copy
		// follows that normal month and the inner loop runs twice. Dates past the last table year
		// leave the loops with a non-negative offset and also fall through.
		for (int y = 0; offset >= 0 && y < lunarInfo.length; y++) {
			for (int m = 0; m < 12; m++) {
				for (int leap = 0; leap < ((lunarInfo[y] & 0xf) == m + 1 ? 2 : 1); leap++) {
					// A normal month m reads bit 15 - m, so month 0 uses bit 15 and month 11 uses
					// bit 4; a leap month reads bit 16. The bit adds 0 or 1 to 29.
					int days = 29 + (lunarInfo[y] >> (leap == 0 ? 15 - m : 16) & 1);
					if (offset < days) {
						lunarYear = 1900 + y;
						lunarMonth = m;
						leapMonth = leap == 1;
						// offset counts from 0 within the month, so an offset of 0 is day 1.
						lunarDay = (int) offset + 1;
						return;
					}
					offset -= days;
				}
			}
		}
		// 表外的日子交给ChineseCalendar。取当天正午，时区换算不会把日期推到前一天或后一天
		chineseCalendar.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
		// ChineseCalendar的扩展年从公元前2637年起算
		lunarYear = chineseCalendar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
		// ChineseCalendar's MONTH also counts from 0, matching lunarMonth.
		lunarMonth = chineseCalendar.get(ChineseCalendar.MONTH);
		leapMonth = chineseCalendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		lunarDay = chineseCalendar.get(ChineseCalendar.DAY_OF_MONTH);
	}

	/**
	 * 农历年，按该年正月初一所在的公历年计：2024-02-09是2023，2024-02-10（春节）起是2024。
	 */
	public int getLunarYear() {
		return lunarYear;
	}

	/**
	 * 干支纪年，例如2024为"甲辰"。公元4年是甲子年。
	 */
	public String getCyclicalYear(int lunarYear) {
		// Example: 2024 - 4 = 2020; 2020 % 10 = 0 gives 甲 and 2020 % 12 = 4 gives 辰.
		return heavenlyStems[(lunarYear - 4) % 10] + earthlyBranches[(lunarYear - 4) % 12];
	}

	/**
	 * 生肖，例如2024为"龙"。
	 */
	public String getAnimalYear(int lunarYear) {
		return animals[(lunarYear - 4) % 12];
	}

	/**
	 * 农历月名，例如"正月"、"冬月"，闰月前加"闰"，如"闰四月"。
	 */
	public String getLunarMonth() {
		// lunarMonth indexes monthNames directly, so it must lie from 0 to 11.
		String month = monthNames[lunarMonth] + "月";
		if (leapMonth) {
			month = "闰" + month;
		}
		return month;
	}

	/**
	 * 农历日名：初一…初十、十一…十九、二十、廿一…廿九、三十。
	 */
	public String getLunarDay() {
		int day = lunarDay;
		// 20 and 30 are handled first because the general rule would give 十 for 20 and has no tens
		// entry for 30; the only other multiple of ten is 10.
		if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		} else if (day % 10 == 0) {
			return "初十";
		}
		// Example: day 23 gives dayTens[2] 廿 and numbers[2] 三, so 廿三; day 15 gives 十五.
		return dayTens[day / 10] + numbers[day % 10 - 1];
	}
}
