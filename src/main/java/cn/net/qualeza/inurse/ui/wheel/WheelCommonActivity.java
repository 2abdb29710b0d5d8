/*
 * Shows one text wheel whose list of items is chosen by the "requestCode" extra, and returns the
 * chosen string to the caller. onCreate fills the package-visible values array. WheelCommonAdapter
 * reads that array for both the item count and the item text, so the array has to be set before
 * the wheel asks for items. wheel_select is a click handler from the layout: it maps the current
 * wheel index back into values and finishes with result code 1 and a "result" extra.
 */
package cn.net.qualeza.inurse.ui.wheel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.wheel.WheelView;

public class WheelCommonActivity extends Activity {

	private WheelView wheelView;
	private int requestCode;
	private TextView titleView;
	private boolean ready = false;

	/**
	 * Read directly by WheelCommonAdapter; it is filled only by the requestCode branches in
	 * onCreate.
	 */
	String[] values;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel);
		requestCode = getIntent().getIntExtra("requestCode",0);
		titleView = (TextView)findViewById(R.id.wheel_common_title);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);
		wheelView = (WheelView) findViewById(R.id.wheelView1);
		wheelView.setVisibleItems(3);
		wheelView.setViewAdapter(new WheelCommonAdapter(this,this));
		// Set default row
 
		if(requestCode == 0){
			// Items run from "18" to "100", because index i shows i+18; default index 10 therefore
			// shows "28".
			values = new String[83];
			for(int i = 0; i< values.length;i++){
				values[i] = String.valueOf(i+18);
			}
			wheelView.setCurrentItem(10);
			wheelView.setCyclic(true);
		}else if (requestCode == 1){ //sex
			// Two fixed labels, and the wheel does not wrap, so scrolling stops at either end.
			values = new String[2];
			values[0] = "男";
			values[1] = "女";
			wheelView.setCurrentItem(0);
			wheelView.setCyclic(false);
		}else if (requestCode == 2){
			// Items "50" to "299"; default index 110 shows "160".
			values = new String[250];
			for(int i = 0; i< values.length;i++){
				values[i] = String.valueOf(i+50);
			}
			wheelView.setCurrentItem(110);
			wheelView.setCyclic(true);
		} else if (requestCode == 3){
			// Items "1" to "100"; default index 65 shows "66".
			values = new String[100];
			for(int i = 0; i< 100;i++){
				values[i] = String.valueOf(i+1);
			}
			wheelView.setCurrentItem(65);
			wheelView.setCyclic(true);
		}else if (requestCode == 6){
			// Items "1" to "300"; default index 75 shows "76".
			values = new String[300];
			for(int i = 0; i< values.length;i++){
				values[i] = String.valueOf(i+1);
			}
			wheelView.setCurrentItem(75);
			wheelView.setCyclic(true);
		}else if (requestCode == 10){
			// Items "40" to "100"; default index 20 shows "60".
			values = new String[61];
			for(int i = 0; i< values.length;i++){
				values[i] = String.valueOf(i+40);
			}
			wheelView.setCurrentItem(20);
			wheelView.setCyclic(true);
		}else if (requestCode == 11){
			values = new String[83];
			for(int i = 0; i< values.length;i++){
				values[i] = String.valueOf(i+18);
			}
			wheelView.setCurrentItem(10);
			wheelView.setCyclic(true);
		}else if (requestCode == 12){ 
			// Items "0" to "18", so here the index and the shown number are the same.
			values = new String[19];
			for(int i = 0; i< values.length;i++){
				values[i] = String.valueOf(i);
			}
			wheelView.setCurrentItem(6);
			wheelView.setCyclic(true);
		}	

	}

	public void wheel_select(View v)
	{
		Intent intent = new Intent();
		int item = wheelView.getCurrentItem();
		// The wheel index goes straight into values, so the adapter must list items in array
		// order.
		intent.putExtra("result", values[item]);
		setResult(1,intent);
		finish();
	}
}
