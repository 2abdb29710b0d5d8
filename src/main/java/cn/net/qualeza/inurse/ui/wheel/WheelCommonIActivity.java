/*
 * Lets the user pick one whole number on a numeric wheel. wheel_select returns it as an int
 * "result" with result code 1, and wheel_clear returns an empty string with code 2. onCreate sets
 * the range and starting row from requestCode. Several codes take the starting row from the
 * caller's "cV" extra, each with its own fallback. A WheelCommonIActivityListener is attached to
 * the single wheel for item-selected events.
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

public class WheelCommonIActivity extends Activity {

	private WheelView valueWheel;
	private TextView titleView;
	private TextView unitView;
	private int requestCode;
	private boolean ready = false;
	private boolean pending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheelcommoni_layout);
		requestCode = getIntent().getIntExtra("requestCode",0);
		titleView = (TextView)findViewById(R.id.wheel_commoni_title);
		String title = getIntent().getStringExtra("title");
		// The title gets a fixed prefix, and the unit is shown in its own view next to the wheel.
		title = "录入"+title;
		titleView.setText(title);
		unitView  = (TextView)findViewById(R.id.wheeli_unit_title);
		String unit = getIntent().getStringExtra("unit");
		unitView.setText(unit);	
		valueWheel = (WheelView) findViewById(R.id.wheel_i);
		int min = 0;
		int max = 0;
		int c = 0;
		int type = ((INurseApp)getApplication()).getRoleType();
		
		// Every range here starts at 0, so the wheel index equals the shown value, and
		// wheel_select can return the index unchanged.
		if(requestCode  == 2||requestCode == 6){
			min = 0;
			max = 300;
			c = 70;
		}else if (requestCode == 3){
			min = 0;
			max = 200;
			c = 70;
		 
		}else if (requestCode == 4||requestCode == 5){
			min = 0;
			max = 100;
			c = 70;
		}else if (requestCode == 100||requestCode == 125||requestCode == 128||requestCode == 132){
			// Both arms set the same range and fallback, so codes 100, 125, 128 and 132 all behave
			// alike.
			if(requestCode == 100){
				min = 0;
				max = 150;
				// The caller's current value becomes the starting row, e.g. cV 35 opens on 35;
				// without the extra it opens on 20.
				c = getIntent().getIntExtra("cV", 20);
			} else {
				min = 0;
				max = 150;
				c = getIntent().getIntExtra("cV", 20);
			}
		} else if (requestCode == 139) {
			min = 0;
			max = 15;
			c = getIntent().getIntExtra("cV", 1);
		}  else if (requestCode == 126) {
			min = 0;
			max = 60;
			c = getIntent().getIntExtra("cV", 1);
		} else if (requestCode == 137) {
			min = 0;
			max = 120;
			c = getIntent().getIntExtra("cV", 5);
		} else if (requestCode == 138) {
			min = 0;
			max = 100;
			c = getIntent().getIntExtra("cV", 1);
		} else if (requestCode == 142) {
			// The largest range, 3001 rows; it starts at 1000 unless cV is given.
			min = 0;
			max = 3000;
			c = getIntent().getIntExtra("cV", 1000);
		}
		
		
		
		// Codes that match no branch leave min, max and c at 0, giving a wheel that holds only 0.
		valueWheel.setViewAdapter(new NumericWheelAdapter(this,min, max));
		// Set default row
		valueWheel.setCurrentItem(c);
		valueWheel.setCyclic(true);
	
		WheelCommonIActivityListener changedListener = new WheelCommonIActivityListener(this);
		valueWheel.addItemSelectedListener(changedListener);
		

	}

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
		int item1 = valueWheel.getCurrentItem();
		// Sent as an int, while wheel_clear sends a String under the same key, so the caller must
		// read the extra by type according to the result code.
		intent.putExtra("result", item1);
		setResult(1,intent);
		finish();
	}
}
