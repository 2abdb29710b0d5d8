/*
 * A single numeric wheel like WheelCommonIActivity, but the range and start come straight from the
 * "minvalue", "maxvalue" and "defvalue" extras (defaults 0, 10 and 5). The title is shown exactly
 * as passed, and the wheel does not wrap around. wheel_select returns the wheel index as an int
 * "result" with code 1, and wheel_clear returns an empty "result" with code 2.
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

public class WheelCommonIwithSettingActivity extends Activity {

	private WheelView wheelView;
	private int requestCode;
	private TextView titleView;
	private TextView unitView;

	int minValue, maxValue, defaultValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheelcommoni_layout);
		requestCode = getIntent().getIntExtra("requestCode",0);
		titleView = (TextView)findViewById(R.id.wheel_commoni_title);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);
		unitView  = (TextView)findViewById(R.id.wheeli_unit_title);
		String unit = getIntent().getStringExtra("unit");
		unitView.setText(unit);	
		wheelView = (WheelView) findViewById(R.id.wheel_i);

		INurseApp app = ((INurseApp)getApplication());
		minValue = getIntent().getIntExtra("minvalue", 0);
		maxValue = getIntent().getIntExtra("maxvalue", 10);
		defaultValue = getIntent().getIntExtra("defvalue", 5);
		// Set default row
		wheelView.setViewAdapter(new NumericWheelAdapter(this,minValue, maxValue));
		// defvalue is a row index counted from minvalue, so minvalue 5 with defvalue 7 opens on
		// the row showing 12.
		wheelView.setCurrentItem(defaultValue);
		wheelView.setCyclic(false);

		WheelCommonSettingActivityListener changedListener = new WheelCommonSettingActivityListener(this);
		wheelView.addItemSelectedListener(changedListener);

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
		int item= wheelView.getCurrentItem();
		// The row index is returned, counted from minvalue in the same way as defvalue; the two
		// agree with the shown number when minvalue is 0.
		intent.putExtra("result", item);
		setResult(1,intent);
		finish();
	}
}
