package cn.net.qualeza.inurse.dailyinfo;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 农历换算。setSolarDate设定当前的公历日期，其余方法读出这一天的农历年、月、日。
 * 公历到农历的换算交给平台的ChineseCalendar。
 */
public class LunarCalendar {

	private static final String[] heavenlyStems = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	private static final String[] earthlyBranches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	private static final String[] animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
	private static final String[] monthNames = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] dayTens = {"初", "十", "廿"};
	private static final String[] numbers = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	private ChineseCalendar chineseCalendar = new ChineseCalendar();

	/**
	 * @param month 1到12
	 */
	public void setSolarDate(int year, int month, int day) {
		// 取当天正午，时区换算不会把日期推到前一天或后一天
		chineseCalendar.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
	}

	/**
	 * 农历年，按该年正月初一所在的公历年计：2024-02-09是2023，2024-02-10（春节）起是2024。
	 */
	public int getLunarYear() {
		// ChineseCalendar的扩展年从公元前2637年起算
		return chineseCalendar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
	}

	/**
	 * 干支纪年，例如2024为"甲辰"。公元4年是甲子年。
	 */
	public String getCyclicalYear(int lunarYear) {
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
		String month = monthNames[chineseCalendar.get(ChineseCalendar.MONTH)] + "月";
		if (chineseCalendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
			month = "闰" + month;
		}
		return month;
	}

	/**
	 * 农历日名：初一…初十、十一…十九、二十、廿一…廿九、三十。
	 */
	public String getLunarDay() {
		int day = chineseCalendar.get(ChineseCalendar.DAY_OF_MONTH);
		if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		} else if (day % 10 == 0) {
			return "初十";
		}
		return dayTens[day / 10] + numbers[day % 10 - 1];
	}
}
