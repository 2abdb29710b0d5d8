/*
 * Toggles a symptom row's checkbox on each tap and records the choice. When checked, the row map's
 * detail gets the tap time as HH:mm:ss, and when unchecked it gets an empty string. The adapter's
 * shared checkedStates map keeps the state by position.
 */
package cn.net.qualeza.inurse.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.dailyinfo.SymptomInfoAdapter;
import cn.net.qualeza.inurse.dailyinfo.SymptomViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class SymptomItemClickListener implements AdapterView.OnItemClickListener {

	final AddDailyInfoSymptom activity;

	SymptomItemClickListener(AddDailyInfoSymptom activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		activity.selectedIndex = position;
		Map row = activity.adapter.getRow(position);

		String type = row.get("type").toString();
		String title = row.get("title").toString();

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Date now = new Date(System.currentTimeMillis());
		Log.i("AddDailyInfoSymptom", "tap " + now.toString());
		String tapTime = sdf.format(now);
		// symptomTitle is set to the tap time on every tap, whether the tap checks or unchecks the
		// box.
		activity.adapter.symptomTitle = tapTime;
		// Relies on the tapped row view carrying a SymptomViewHolder as its tag.
		SymptomViewHolder holder = (SymptomViewHolder) view.getTag();
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		if (holder.checkBox.isChecked()) {
			// SHOW
			row.put("detail", tapTime);
		} else {
			// HIDE
			row.put("detail", "");
		}
		Log.i("AddDailyInfoSymptom",
				"title " + row.get("title").toString());
		Log.i("AddDailyInfoSymptom",
				"detail " + tapTime);
		SymptomInfoAdapter.checkedStates.put(position, holder.checkBox.isChecked());
	}
}
