/*
 * Lets the user enter a number with one decimal place on two wheels: an integer wheel and a 0–9
 * tenths wheel. For requestCode 1003 the same two wheels instead give two separate whole numbers.
 * onCreate picks the integer range and starting row from requestCode, and for codes 3, 4 and 5
 * also from the app's getRoleType(). The click handlers return either result code 1 with the
 * chosen value or code 2 with an empty "result". Both wheels share one WheelCommonFListener, which
 * scrolls a selected item into place.
 */
package cn.net.qualeza.inurse.ui.wheel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.wheel.WheelView;
import cn.net.qualeza.inurse.wheel.adapters.NumericWheelAdapter;

public class WheelCommonFActivity extends Activity {

	private WheelView integerWheel;
	private WheelView decimalWheel;
	private TextView commonTitle;
	private TextView unitTitle;
	private int requestCode;
	private TextView  firstTitle;
	private TextView midTitle;
	private boolean ready = false;
	private boolean pending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheelcommonf_layout);
		requestCode = getIntent().getIntExtra("requestCode",0);
		firstTitle = (TextView)findViewById(R.id.wheel_first_title);
		midTitle = (TextView)findViewById(R.id.wheel_mid_title);
		commonTitle = (TextView)findViewById(R.id.wheel_commonf_title);
		String title = getIntent().getStringExtra("title");
		String unit = getIntent().getStringExtra("unit");
		// The title is a fixed prefix, then the passed title, then the unit in full-width
		// parentheses; unitTitle is blanked just below because the unit already shows here.
		String info = "录入"+title+"（"+unit+"）";
		commonTitle.setText(info);
		unitTitle  = (TextView)findViewById(R.id.wheel_unit_title);
		unitTitle.setText("");
		 
		integerWheel = (WheelView) findViewById(R.id.integer);
		int min = 0;
		int max = 0;
		int c = 0;
		// The value of getRoleType() picks the range and default row for requestCodes 3, 4 and 5.
		int type = ((INurseApp)getApplication()).getRoleType();
		// Every branch keeps min at 0, so an integer-wheel index equals the number it shows, and c
		// is both the starting row and the starting value, e.g. 70.
		if(requestCode  == 2){
			min = 0;
			max = 200;
			c = 70;
		}else if (requestCode == 3){
			// Role types 4 and 5 get a narrower 0–100 range; the other roles share 0–250 and
			// differ only in the starting row.
			if(type == 4||type == 5){
				min = 0;
				max = 100;
				c = 25;
			}else{
				if(type == 2){
					min = 0;
					max = 250;
					c = 70;
				}else if (type == 3){				
					min = 0;
					max = 250;
					c = 50;
				}else if (type == 1){				
					min = 0;
					max = 250;
					c = 60;
				} else {
					min = 0;
					max = 250;
					c = 75;
				} 
			}
		}else if (requestCode == 4){
			if(type == 3){
				min = 0;
				max = 150;
				c = 65;
			}else if (type == 1){
				min = 0;
				max = 150;
				c = 68;
			}else if (type == 2){
				min = 0;
				max = 150;
				c = 70;
			}else if (type == 0){
				min = 0;
				max = 150;
				c = 78;
			}else {//other
				min = 0;
				max = 120;
				c = 70;
			}
		}else if (requestCode == 5){
			if(type == 3){
				min = 0;
				max = 150;
				c = 90;
			}else if (type == 1){
				min = 0;
				max = 150;
				c = 93;
			}else if (type == 2){
				min = 0;
				max = 150;
				c = 87;
			}else if (type == 0){
				min = 0;
				max = 150;
				c = 89;
			}else {//other
				min = 0;
				max = 150;
				c = 90;
			}
		} else if (requestCode == 1003){
			// The same two labels are set again in the 1003 block after the adapters are built.
			firstTitle.setText("高压");
			midTitle.setText("低压");
			min = 0;
			max = 250;
			c = 100;
		} else if (requestCode == 1004){
			min = 0;
			max = 30;
			c = 4;
		} else if (requestCode == 1005){
			min = 0;
			max = 30;
			c = 6;
		}

		// If requestCode matches no branch, min, max and c all stay 0, and the wheel offers only
		// 0.
		integerWheel.setViewAdapter(new NumericWheelAdapter(this,min,max));
		// Set default row
		integerWheel.setCurrentItem(c);
		integerWheel.setCyclic(true);
		decimalWheel = (WheelView) findViewById(R.id.decimal);
		// Tenths digit: index 0–9 is the digit that wheel_select adds as item2/10.0.
		decimalWheel.setViewAdapter(new NumericWheelAdapter(this,  0, 9));
		decimalWheel.setCyclic(true);
		// For 1003 both adapters are replaced. The first wheel shows 90–200 and starts at index 30
		// (120); the second shows 50–160 and starts at index 20 (70). wheel_select adds these
		// offsets back.
		if (requestCode == 1003){
			firstTitle.setText("高压");
			midTitle.setText("低压");
			integerWheel.setViewAdapter(new NumericWheelAdapter(this,  90, 200));
			integerWheel.setCurrentItem(30);
			integerWheel.setCyclic(true);
	 		decimalWheel = (WheelView) findViewById(R.id.decimal);
	 		decimalWheel.setViewAdapter(new NumericWheelAdapter(this,  50, 160));
			decimalWheel.setCurrentItem(70 - 50);
			decimalWheel.setCyclic(true);

 
		}
		// One listener instance serves both wheels, because it acts on whichever wheel the event
		// passes in.
		WheelCommonFListener changedListener = new WheelCommonFListener(this);
		integerWheel.addItemSelectedListener(changedListener);

		decimalWheel.addItemSelectedListener(changedListener);


	}

	/**
	 * Result code 2 with an empty "result" string lets the caller tell a clear apart from
	 * wheel_select's code 1.
	 */
	public void wheel_clear(View v)
	{
		Intent intent = new Intent();
		intent.putExtra("result", "");
		setResult(2,intent);
		finish();

	}
	
	public void wheel_select(View v)
	{
		Intent intent = new Intent();
		float result = 0;
		int item1 = integerWheel.getCurrentItem();
		int item2 = Math.round(decimalWheel.getCurrentItem());
		// Example: integer index 36 and tenths index 6 give 36 + 0.6 = 36.6, sent as a float
		// extra.
		result = item1+ (float)(item2/10.0);
		if(requestCode == 1003){
			// Indexes are turned back into readings using the adapter starts: index 30 gives 120
			// and index 20 gives 70.
			intent.putExtra("high", item1+90);
			intent.putExtra("low", item2+50);
		} else {
			intent.putExtra("result", result);
		} 
		setResult(1,intent);
		finish();
	}
}
