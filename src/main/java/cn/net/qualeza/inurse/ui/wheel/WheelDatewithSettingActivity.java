/*
 * Picks a date on year, month and day wheels like WheelDateActivity, but the year range comes from
 * the "minyear" and "maxyear" extras (2010 and 2030 by default). Every year row is therefore
 * counted from minYear. onCreate wires up the wheels and their change listeners and calls
 * updateDays to size the day wheel for the chosen month. It then moves all three wheels to the
 * "date" extra or, without a usable one, to today. wheel_select adds minYear back and returns
 * "year-month-day" with result code 1.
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

public class WheelDatewithSettingActivity extends Activity {

	static final String monthNames[] = new String[] {"1", "2", "3", "4", "5",
		"6", "7", "8", "9", "10", "11", "12"};

	WheelView yearWheel,monthWheel,dayWheel;

	/**
	 * The first year on the wheel. onCreate sets it from "minyear" before calling updateDays, and
	 * both updateDays and wheel_select add it to the year row.
	 */
	int minYear;
	int maxYear;
	Context context;
	private WheelDatewithSettingTextAdapter monthAdapter;
	private TextView titleView;
	private int index;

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
	 * Returns null for null text or for text that does not parse as yyyy-MM-dd, so the caller has
	 * to handle null.
	 */
	public static Date parseDate(String strdate) {
		Date date = null;
		if(strdate != null){
			String strDateFormate = "yyyy-MM-dd";  
			SimpleDateFormat sDateFormate = new SimpleDateFormat(strDateFormate,Locale.CHINA);  

			try {
				date = sDateFormate.parse(strdate);
			} catch (ParseException e) {
				e.printStackTrace();  
			} 
		}
		return date;

	}
	/**
	 * Example: minYear 2000, year row 23 and month row 1 give February 2023, with 28 days. A
	 * selected day row of 30 then becomes min(28, 31) - 1 = 27, the 28th.
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The year wheel starts at minYear; day 1 keeps the month from rolling over.
		calendar.set(Calendar.YEAR, minYear
				+ year.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int curDay = day.getCurrentItem();
		day.setViewAdapter(new WheelDatewithSettingNumericAdapter(this,this, 1, maxDays,  curDay));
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
		WheelDatewithSettingChangedListener dayListener = new WheelDatewithSettingChangedListener(this);
		WheelDatewithSettingMonthChangedListener monthListener = new WheelDatewithSettingMonthChangedListener(this);
		WheelDatewithSettingYearChangedListener yearListener = new WheelDatewithSettingYearChangedListener(this);
		int month = calendar.get(Calendar.MONTH);
		monthAdapter= new WheelDatewithSettingTextAdapter(this,this ,monthNames, month);
		monthWheel.setViewAdapter( monthAdapter);
		// Set default row
		monthWheel.setCurrentItem(month);
		monthWheel.addChangingListener(monthListener);
		int year = calendar.get(Calendar.YEAR);
		// Read before updateDays runs, because updateDays adds it to the year row.
		minYear = getIntent().getIntExtra("minyear", 2010);
		maxYear = getIntent().getIntExtra("maxyear", 2030);
		// maxYear only bounds the adapter, so the rows run from 0 to maxYear - minYear.
		yearWheel.setViewAdapter(new WheelDatewithSettingNumericAdapter(this,this, minYear, maxYear, 0));
		yearWheel.setCurrentItem(year);
		yearWheel.addChangingListener(yearListener);
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		dayWheel.addChangingListener(dayListener);
		updateDays(yearWheel,monthWheel,dayWheel);
		String date = getIntent().getStringExtra("date");
		if (date == null || date.isEmpty()||!isValidDate(date)) {
			// Example: a current year of 2025 with minYear 2010 gives year row 15; month and day
			// rows come from today in the same way.
			yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - minYear);
			monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
			dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		} else {
			// The onCreate calendar is reused and overwritten with the parsed date, and the rows
			// are then derived exactly as for today.
			Date d = parseDate(date);
			calendar.setTime(d);
			yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - minYear);
			monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
			dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		}
	}
	

	public void wheel_select(View v)
	{
		Intent intent = new Intent();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Turns the row back into a year: row 15 with minYear 2010 gives 2025. Month and day rows
		// each add 1.
		year = yearWheel.getCurrentItem()+minYear;
		int month= monthWheel.getCurrentItem()+1;
		int day = dayWheel.getCurrentItem()+1;
		Log.e("WheelDatewithSettingActivity",year+"-"+month+"-"+day);
		// No zero padding, so March 7 comes out as "2025-3-7".
		intent.putExtra("result", year+"-"+month+"-"+day);
		intent.putExtra("index", index);
		setResult(1,intent);
		finish();
	}

}
