/*
 * Lets the user pick an hour and a minute, starting at the current time. wheel_select returns them
 * as the strings "hours" and "mins" with result code 1, and wheel_clear returns both empty with
 * code 2. The hour wheel lists 0–23; the minute wheel lists 00–59 with zero padding and wraps
 * around. Each wheel gets a changing listener, an item-selected listener and a scrolling listener,
 * all built on this activity, plus one more changing listener added through attachListener.
 */
package cn.net.qualeza.inurse.ui.wheel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.wheel.WheelView;
import cn.net.qualeza.inurse.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class WheelTimeActivity extends Activity {

	private WheelView hourWheel;
	private WheelView minuteWheel;
	private TextView titleView;
	boolean ready = false;
	boolean pending = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheeltime_layout);
		titleView = (TextView)findViewById(R.id.wheel_time_title); 
		String title = getIntent().getStringExtra("title"); 
		title = "录入"+title+"时间";
		titleView.setText(title);
		// hour
		hourWheel = (WheelView) findViewById(R.id.hour);
		hourWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 23));

		// mins
		minuteWheel = (WheelView) findViewById(R.id.mins);
		// "%02d" affects only the display: row 5 shows "05", but wheel_select returns "5".
		minuteWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		final Calendar wheel_date = Calendar.getInstance();
		int cur_hour = wheel_date.get(Calendar.HOUR_OF_DAY);
		int cur_min = wheel_date.get(Calendar.MINUTE);
		// Both ranges start at 0, so rows equal values: a current hour of 14 is row 14.
		hourWheel.setCurrentItem(cur_hour);
		minuteWheel.setCurrentItem(cur_min);
		attachListener(minuteWheel,"min");
		attachListener(hourWheel,"hour");


		// One instance of each listener type is shared by both wheels.
		WheelTimeChangedListener changedListener = new WheelTimeChangedListener(this);
		hourWheel.addChangingListener(changedListener);
		minuteWheel.addChangingListener(changedListener);

		WheelTimeScrollListener scrolledListener = new WheelTimeScrollListener(this);
		hourWheel.addItemSelectedListener(scrolledListener);
		minuteWheel.addItemSelectedListener(scrolledListener);
			
		WheelTimeScrollingListener scrollingListener = new WheelTimeScrollingListener(this);
		hourWheel.addScrollingListener(scrollingListener);
		minuteWheel.addScrollingListener(scrollingListener);


	}
	private void attachListener(WheelView wheel, String tag) {
		wheel.addChangingListener(new WheelTimeEmptyChangedListener(this));
	}
	 
	public void wheel_clear(View v)
	{
		Intent intent = new Intent();
		// Same keys as wheel_select, but empty, and with result code 2 instead of 1.
		intent.putExtra("hours", "");
		intent.putExtra("mins", "");
		setResult(2,intent);
		finish();

	}
	public void wheel_select(View v)
	{
		Intent intent = new Intent();
		int item1 = hourWheel.getCurrentItem();
		int item2 = minuteWheel.getCurrentItem();
		// Sent as unpadded strings, so 9:05 comes back as "9" and "5".
		intent.putExtra("hours", String.valueOf(item1));
		intent.putExtra("mins", String.valueOf(item2));
		setResult(1,intent);
		finish();
	}
}
