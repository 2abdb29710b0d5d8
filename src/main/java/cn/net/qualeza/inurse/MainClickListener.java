/*
 * Sends clicks, chosen by view id, to MainINurse's month navigation, jump to today and day
 * opening, or to the family account picker.
 */
package cn.net.qualeza.inurse;

import android.content.Intent;
import android.view.View;

import cn.net.qualeza.inurse.ui.FamilyAccountSelectDialog;

/**
 * 布局中监听
 * 
 *
 */
public class MainClickListener implements View.OnClickListener{
	final MainINurse activity;
	
	
	public MainClickListener(MainINurse maininurse) {
		activity = maininurse;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgPreviousMonth: // 上月
			activity.cal_lastmonth();
			break;
		case R.id.imgNextMonth: // 下月
			activity.cal_nextmonth();
			break;
		case R.id.today: // 今日
			activity.goToToday();
			break;
		case R.id.imgacc:
		// Both avatar buttons start FamilyAccountSelectDialog for a result, which comes back to
		// the activity under request code 1002.
		case R.id.imgacc_discover:
			Intent i = new Intent(activity, FamilyAccountSelectDialog.class);
			activity.startActivityForResult(i, 1002);
			break;
		case R.id.btn_addudi:
			// Opens the day currently selected in calendarAdapter, the same path as tapping that
			// cell.
			activity.onDayClicked(activity.calendarAdapter.selectedPosition);
			break;
		}
	}
}
