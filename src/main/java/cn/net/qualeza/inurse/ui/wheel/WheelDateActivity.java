/*
 * Lets the user pick a date on year, month and day wheels, with years 2010 to 2030, and returns it
 * as "year-month-day" without zero padding. onCreate builds the wheels and registers the change
 * listeners built on this activity. It then calls updateDays, which gives the day wheel as many
 * rows as the chosen month has. An optional "date" extra in yyyy-MM-dd form moves the wheels to
 * that date. The "index" extra is handed back with the result.
 */
package cn.net.qualeza.inurse.ui.wheel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelDateActivity extends Activity {

	/**
	 * Month labels 1 to 12 sit at indexes 0 to 11, matching Calendar.MONTH, so a row can be set
	 * straight from a Calendar.
	 */
	static final String monthNames[] = new String[] {"1", "2", "3", "4", "5",
		"6", "7", "8", "9", "10", "11", "12"};

	WheelView yearWheel,monthWheel,dayWheel;
	Context context;
	private WheelDateTextAdapter monthAdapter;
	private TextView titleView;
	private int index;

	/**
	 * Returns true unless parsing throws ParseException; onCreate tests for null and empty text
	 * before calling it.
	 */
	public static boolean isValidDate(String strdate) {  
		boolean res = true;  
		String strDateFormate = "yyyy-MM-DD";  
		SimpleDateFormat sDateFormate = new SimpleDateFormat(strDateFormate,Locale.CHINA);  
		try {  
			sDateFormate.parse(strdate);  
		} catch (ParseException e) {  
			res = false;  
		}  
		return res;  
	}  
	/**
	 * Parses yyyy-MM-dd with the China locale; returns null after printing the stack trace if the
	 * text does not parse.
	 */
	public static Date parseDate(String strdate) {

		String strDateFormate = "yyyy-MM-dd";  
		SimpleDateFormat sDateFormate = new SimpleDateFormat(strDateFormate,Locale.CHINA);  
		Date date = null;
		try {
			date = sDateFormate.parse(strdate);
		} catch (ParseException e) {
			e.printStackTrace();  
		} 
		return date;

	}
	/**
	 * Rebuilds the day adapter for the chosen year and month, then clamps the day. Example: year
	 * index 14 and month index 1 give February 2024, which has 29 days. If day index 30 (the 31st)
	 * was selected, min(29, 31) - 1 = 28 moves it to the 29th.
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The year wheel starts at 2010; day 1 keeps the month from rolling over.
		calendar.set(Calendar.YEAR, 2010
				+ year.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int curDay = day.getCurrentItem();
		day.setViewAdapter(new WheelDateNumericAdapter(this,this, 1, maxDays,  curDay));
		day.setCurrentItem(Math.min(maxDays, day.getCurrentItem()+1) - 1, true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheeldate_layout);
		context = getApplicationContext();
		titleView = (TextView)findViewById(R.id.wheel_date_title);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);

		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		monthWheel = (WheelView) findViewById(R.id.month);
		yearWheel = (WheelView) findViewById(R.id.year);
		dayWheel = (WheelView) findViewById(R.id.day);
		WheelDateChangedListener dayListener = new WheelDateChangedListener(this);
		WheelDateMonthChangedListener monthListener = new WheelDateMonthChangedListener(this);
		WheelDateYearChangedListener yearListener = new WheelDateYearChangedListener(this);
		// Calendar.MONTH is zero-based, the same as the month wheel's rows.
		int month = calendar.get(Calendar.MONTH);
		monthAdapter = new WheelDateTextAdapter(this,this ,monthNames, month);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(month);
		monthWheel.addChangingListener(monthListener);
		int year = calendar.get(Calendar.YEAR);
		Log.e("WhellDateActivity","cyear "+ year);
		// The rows cover 2010 to 2030, so a year's row is that year minus 2010.
		yearWheel.setViewAdapter(new WheelDateNumericAdapter(this,this, 2010, 2030, 0));
		yearWheel.setCurrentItem(year);
		yearWheel.addChangingListener(yearListener);
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		dayWheel.addChangingListener(dayListener);
		// Runs after the year and month wheels have their adapters, because it reads the current
		// row of both.
		updateDays(yearWheel,monthWheel,dayWheel);
		String date = getIntent().getStringExtra("date");
		if (date == null || date.isEmpty()||!isValidDate(date)) {
			// Without a usable date, the year wheel goes to row 4 (2014), while month and day keep
			// today's rows.
			yearWheel.setCurrentItem(4);
		} else {
			Date d = parseDate(date);
			// The year wheel starts at 2010; months and days are zero-based indexes
			Calendar dateCalendar = Calendar.getInstance(Locale.CHINA);
			dateCalendar.setTime(d);
			// Example: "2021-03-15" gives year row 11, month row 2 and day row 14.
			yearWheel.setCurrentItem(dateCalendar.get(Calendar.YEAR) - 2010);
			monthWheel.setCurrentItem(dateCalendar.get(Calendar.MONTH));
			dayWheel.setCurrentItem(dateCalendar.get(Calendar.DAY_OF_MONTH) - 1);

		}	
		// -1 when the caller sends no index; it is returned as is in wheel_select.
		index = getIntent().getIntExtra("index", -1);
	}

	public void wheel_select(View v)
	{
		Intent intent = new Intent();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// The year is rebuilt from the row plus 2010, replacing the Calendar value read on the
		// line above.
		year = yearWheel.getCurrentItem()+2010;
		int month= monthWheel.getCurrentItem()+1;
		int day = dayWheel.getCurrentItem()+1;
		Log.e("WhellDateActivity",year+"-"+month+"-"+day);
		// Rows 11, 2 and 14 give "2021-3-15", with no zero padding.
		intent.putExtra("result", year+"-"+month+"-"+day);
		intent.putExtra("index", index);
		setResult(1,intent);
		finish();
	}
}
