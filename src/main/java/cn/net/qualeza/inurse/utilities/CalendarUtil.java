package cn.net.qualeza.inurse.utilities;

import java.util.Calendar;

public class CalendarUtil {
	
	/**
	 * 日历所对应的星期数。取值在0-6。
	 */
	private int firstWeekday = 0;
	
	/**
	 * 每个月的天数
	 */
	private int daysInMonth = 0;
	
	/**
	 * 
	 * @param currentYear
    *        当前年份
    *        
    * @param currentMonth
    *        当前月份
    * 
    * @return int 当前月的第一天对应的星期.
	 */
	public int firstWeekdayOf(int currentYear, int currentMonth) {
		Calendar calendar = Calendar.getInstance();
		// The month argument is 1-based and Calendar months are 0-based, so month 3 is set as 2.
		calendar.set(currentYear, currentMonth-1, 1);
		// 返回当前月第一天的星期数. 注意：默认星期天是1
		firstWeekday = calendar.get(Calendar.DAY_OF_WEEK)-1;
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so the result is 0 for Sunday up to
		// 6 for Saturday.
		return firstWeekday;
	}
	
	/**
	 *
	 * @param isLeapYear
	 *           本年是否为闰年
	 * 
	 * @param currentMonth
	 *           当前月份
	 *           
	 * @return int 当月所含天数
	 */
	public int daysInMonth(boolean isLeapYear, int currentMonth) {
		// A month outside 1 to 12 matches no case and returns the value left by the previous call,
		// or 0 on a new instance.
		switch (currentMonth) {
		// 阳历中各月份的天数：
		// 1,3,5,7,8,10,12月为31天；
		// 4,6,9,11月为30天；
		// 2月情况较为复杂
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 2:
			daysInMonth = isLeapYear ? 29 : 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		}
		return daysInMonth;
	}
	
	/**
	 * 判断是否是闰年
	 */
	public boolean isLeapYear(int currentYear) {
		// Leap when divisible by 400, or by 4 but not by 100.
		return (((currentYear % 100 == 0) && (currentYear % 400 == 0)) || (((currentYear % 100 != 0)) && ((currentYear % 4 == 0))));
	}
	

}
