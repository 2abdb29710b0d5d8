/*
 * Handles taps on the daily-record grid of AddDailyInfoActivity. It reads the tapped row's map
 * from the activity's adapter and, by its numeric "type", either opens an editor activity for a
 * result or, for type 4, flips a checkbox and saves the record at once. The tapped position is
 * stored on the activity first. Editors get the row's title, and most also get a unit and a
 * request code, as extras. Types not listed, such as 5, do nothing.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.dailyinfo.GridViewHolder;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonFActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonIActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelTimeActivity;

import java.util.Map;

class DailyInfoItemClickListener implements AdapterView.OnItemClickListener {
	final AddDailyInfoActivity activity;
	DailyInfoItemClickListener(AddDailyInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.position = position;  
		Map<String, Object> data = activity.adapter.getItemMap(position);
		// The row must carry a numeric "type": a missing key throws NullPointerException and
		// non-numeric text throws NumberFormatException.
		int type = Integer.parseInt(data.get("type").toString());
		Intent intent;
		GridViewHolder holder = null;
		// Default request code; each launching case sets its own value before starting an
		// activity.
		int requestCode = 2;
		String title = data.get("title").toString();
		String unit = data.get("unit").toString();
		switch (type) {
		// Types 0 and 6 share the WheelCommonFActivity picker. requestCode starts at 2 and the
		// title checks below may replace it; whichever value is chosen is also sent as an extra.
		case 0:
		case 6:
			intent = new Intent();
			intent.setClass(activity, WheelCommonFActivity.class);
			requestCode = 2;
			if (title=="身高") {
				requestCode = 2;
			}
			if (title=="体重") {
				requestCode = 3;
			}
			if (title=="腰围") {
				requestCode = 4;
			}
			if (title=="臀围") {
				requestCode = 5;
			}
			if (title=="血压") {
				requestCode = 1003;
				}
			if (title=="餐前血糖") {
				requestCode = 1004;
			}
			if (title=="餐后血糖") {
				requestCode = 1005;
			}
			intent.putExtra("requestCode", requestCode);
			intent.putExtra("title", title);
			intent.putExtra("unit", unit);
			activity.startActivityForResult(intent, requestCode);
			break;
		case 1:
			intent = new Intent();
			intent.setClass(activity, WheelCommonIActivity.class);
			requestCode = 6;
			intent.putExtra("requestCode", requestCode);
			intent.putExtra("title", title);
			intent.putExtra("unit", unit);
			activity.startActivityForResult(intent, requestCode);
			break;
		case 2:
			intent = new Intent();
			intent.setClass(activity, WheelTimeActivity.class);
			// The extra carries 0, but the activity is started with request code 1, so its result
			// arrives under 1.
			requestCode = 0;
			intent.putExtra("requestCode", requestCode);
			intent.putExtra("title", title);
			activity.startActivityForResult(intent, 1);
			break;
		case 3:
			intent = new Intent();
			intent.setClass(activity, AddDailyInfoSymptom.class);
			requestCode = 11;
			intent.putExtra("requestCode", requestCode);
			intent.putExtra("title", title);
			intent.putExtra("uid", activity.userId);
			intent.putExtra("date", activity.recordDate);
			// The current dailyInfo is handed to the app object before the symptom screen starts.
			activity.app.setDailyInfo(activity.dailyInfo);
			activity.startActivityForResult(intent,  requestCode);
			break;
		case 4:
			// Type 4 rows are toggles. The view's tag must be a GridViewHolder, and the new
			// checked state decides both the row's detail ("1" or empty) and a "1"/"0" flag on the
			// record.
			holder = (GridViewHolder) view.getTag();
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
			if (holder.checkBox.isChecked()) {
				data.put("detail", "1");
				if (title=="饮水") {
					activity.dailyInfo.ud_iswater="1";
				}else{
					activity.dailyInfo.ud_issports="1";
				}
			}else{
				data.put("detail", "");
				if (title=="饮水") {
					activity.dailyInfo.ud_iswater="0";
				}else{
					activity.dailyInfo.ud_issports="0";
				}
			}
			// Any toggle clears isupload and writes the record straight to the DAO, since no
			// editor activity follows for this type.
			activity.dailyInfo.isupload="0";
			activity.dailyInfoDao.update(activity.dailyInfo);
			break;
		case 7:
			intent = new Intent();
			intent.setClass(activity, DailyRemarkActivity.class);
			requestCode = 15;
			intent.putExtra("requestCode", requestCode);
			intent.putExtra("uid", activity.userId);
			intent.putExtra("date", activity.recordDate);
			// A detail of "..." stands for no remark yet, so the editor gets empty content instead
			// of that text; otherwise the trimmed remark is passed.
			if(data.get("detail").toString().equals("...")){ 
				intent.putExtra("content", "");
			}else{
				intent.putExtra("content", data.get("detail").toString().trim());
			}
			activity.app.setDailyInfo(activity.dailyInfo);
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
