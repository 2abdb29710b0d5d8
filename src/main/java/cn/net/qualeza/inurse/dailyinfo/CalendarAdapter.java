/*
 * Builds a 49-cell month grid once, in the constructor, and serves it to a grid view. The
 * constructor works out which month to show, its first weekday and its length. fillDayInfos then
 * finds each cell's date from its distance to the first day's cell, asks LunarCalendar for the
 * lunar day, and asks the DAO whether the user logged anything that day. getView only splits the
 * stored strings and picks colours from position ranges, todayPosition and selectedPosition, so
 * changes to those fields show only when the grid redraws.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.utilities.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 主界面日历一个月的表格：7列，第一行是星期标题（日…六），其后6行共42天，本月前后用邻月的日期补满。
 * dayInfos每格一项："公历日.农历日"，该用户当天有日志时再加标记段".1"，例如"10.初一.1"；
 * 标题格只有星期名。MainINurse按"."拆分这些文字，添加日志后把第三段改写成返回的uptype（0或1）。
 */
public class CalendarAdapter extends BaseAdapter {

	private static final String[] weekNames = {"日", "一", "二", "三", "四", "五", "六"};
	// 星期标题行的格数
	private static final int HEADER_CELLS = 7;
	/**
	 * 7 header cells plus 42 day cells make 49. Six rows fit any month: a 31-day month starting on
	 * Saturday needs 6 + 31 = 37 day cells.
	 */
	private static final int CELL_COUNT = HEADER_CELLS + 6 * 7;

	private Context context;
	private UserDailyInfoDao dailyInfoDao;
	private String userId;
	private int cellHeight;
	private int showYear;
	private int showMonth;

	/**
	 * 本月1日是星期几，0是星期日
	 */
	public int dayOfWeek = 0;
	public int daysOfMonth = 0;
	/**
	 * 今天所在的格；显示的不是本月时为-1
	 */
	public int todayPosition = -1;
	public int selectedPosition = -1;
	public String[] dayInfos = new String[CELL_COUNT];
	/**
	 * 停在最后一次getLunarDayByPosition的那一天
	 */
	public LunarCalendar lunarCalendar = new LunarCalendar();

	/**
	 * 显示year年month月（今天）偏移jumpYear年jumpMonth月后的那个月，例如1月往前一个月是上一年的12月。
	 * 格高按屏宽的七分之一减10，与MainINurse估算日历高度的方法一致。
	 */
	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year,
			int month, int day, int screenWidth, UserDailyInfoDao dailyInfoDao, String userId) {
		this.context = context;
		this.dailyInfoDao = dailyInfoDao;
		this.userId = userId;
		// Example: a screen width of 1080 gives 154 - 10 = 144 px.
		this.cellHeight = screenWidth / 7 - 10;

		// Counting in months from year 0 lets integer division handle the carry into the year.
		// Example: year 2024, month 1 and jumpMonth -1 give 24288 - 1 = 24287, so showYear is 2023
		// and showMonth is 11 + 1 = 12.
		int months = (year + jumpYear) * 12 + month - 1 + jumpMonth;
		showYear = months / 12;
		showMonth = months % 12 + 1;

		CalendarUtil calendarUtil = new CalendarUtil();
		dayOfWeek = calendarUtil.firstWeekdayOf(showYear, showMonth);
		daysOfMonth = calendarUtil.daysInMonth(calendarUtil.isLeapYear(showYear), showMonth);
		// For any other month todayPosition stays -1, and no cell matches it.
		if (showYear == year && showMonth == month) {
			todayPosition = getStartPosition() + day - 1;
		}
		fillDayInfos();
	}

	private void fillDayInfos() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < HEADER_CELLS; i++) {
			dayInfos[i] = weekNames[i];
		}
		for (int i = HEADER_CELLS; i < CELL_COUNT; i++) {
			Calendar date = dateOfPosition(i);
			dayInfos[i] = date.get(Calendar.DAY_OF_MONTH) + "." + getLunarDayByPosition(i);
			// 只标记本月的日子；日期格式与日志表的ud_date相同，如"2024-02-10"
			if (i >= getStartPosition() && i <= getEndPosition()
					&& dailyInfoDao.countByUserAndDate(userId, format.format(date.getTime())) > 0) {
				dayInfos[i] += ".1";
			}
		}
	}

	private Calendar dateOfPosition(int position) {
		Calendar date = Calendar.getInstance();
		// clear drops the time of day. add rolls across month and year ends, so a negative
		// distance lands in the previous month. Example: with the 1st on a Thursday (4), cell 7 is
		// four days before the 1st.
		date.clear();
		date.set(showYear, showMonth - 1, 1);
		date.add(Calendar.DAY_OF_MONTH, position - getStartPosition());
		return date;
	}

	/**
	 * 本月1日所在的格
	 */
	public int getStartPosition() {
		// Example: with the 1st on a Wednesday (3), the 1st is in cell 10, the fourth cell of the
		// first day row.
		return dayOfWeek + HEADER_CELLS;
	}

	/**
	 * 本月最后一天所在的格
	 */
	public int getEndPosition() {
		return dayOfWeek + HEADER_CELLS + daysOfMonth - 1;
	}

	/**
	 * "公历日.农历日[.标记]"
	 */
	public String getDateByPosition(int position) {
		return dayInfos[position];
	}

	/**
	 * 返回这一格的农历日名，并把lunarCalendar设到这一天，之后可从它读出农历年和月。
	 */
	public String getLunarDayByPosition(int position) {
		Calendar date = dateOfPosition(position);
		lunarCalendar.setSolarDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH));
		return lunarCalendar.getLunarDay();
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	/**
	 * 不补零，例如"2"
	 */
	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	@Override
	public int getCount() {
		return CELL_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return dayInfos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每格是竖排的三个TextView：公历日、农历日、日志标记
		TextView[] texts;
		// A new cell is built only when the grid offers none to recycle. Its three TextViews are
		// kept in the tag, so a recycled cell needs no lookups.
		if (convertView == null) {
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
			texts = new TextView[3];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = new TextView(context);
				texts[i].setGravity(Gravity.CENTER);
				texts[i].setIncludeFontPadding(false);
				cell.addView(texts[i]);
			}
			texts[0].setTextSize(16);
			texts[1].setTextSize(10);
			texts[2].setTextSize(8);
			texts[2].setText("●");
			texts[2].setTextColor(Color.rgb(242, 149, 82));
			cell.setTag(texts);
			convertView = cell;
		} else {
			texts = (TextView[]) convertView.getTag();
		}

		// split takes a regular expression, so the dot is escaped. Header cells give one part; day
		// cells give two or three.
		String[] parts = dayInfos[position].split("\\.");
		texts[0].setText(parts[0]);
		if (position < HEADER_CELLS) {
			texts[0].setTextColor(Color.rgb(120, 120, 120));
			// Header cells hide the lower texts with GONE. Day cells below set them back, so a
			// recycled header cell shows correctly as a day cell.
			texts[1].setVisibility(View.GONE);
			texts[2].setVisibility(View.GONE);
			convertView.setBackgroundColor(Color.rgb(240, 240, 240));
			return convertView;
		}

		texts[1].setText(parts[1]);
		texts[1].setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the dot's space, so every day cell has the same layout.
		texts[2].setVisibility(parts.length > 2 && parts[2].equals("1") ? View.VISIBLE : View.INVISIBLE);
		if (position < getStartPosition() || position > getEndPosition()) {
			// 邻月的日子
			texts[0].setTextColor(Color.rgb(200, 200, 200));
			texts[1].setTextColor(Color.rgb(200, 200, 200));
		} else if (position == todayPosition) {
			texts[0].setTextColor(Color.rgb(242, 149, 82));
			texts[1].setTextColor(Color.rgb(242, 149, 82));
		} else {
			texts[0].setTextColor(Color.BLACK);
			texts[1].setTextColor(Color.rgb(130, 130, 130));
		}
		// Colours and background are set on every bind because cells are recycled; otherwise a
		// previous cell's look would carry over.
		convertView.setBackgroundColor(position == selectedPosition ? Color.rgb(252, 226, 206) : Color.WHITE);
		return convertView;
	}
}
