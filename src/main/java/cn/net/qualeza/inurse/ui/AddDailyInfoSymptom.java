/*
 * Edits the symptom fields of the daily record that AddDailyInfoActivity shares through INurseApp.
 * The list is built by SymptomInfoAdapter from that shared object. Clearing wipes the symptoms and
 * returns result code 2. Selecting copies the adapter rows into the entity and returns result code
 * 1, with the chosen titles in "result". Both paths only update the shared object; the caller
 * writes it to the database.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.dailyinfo.SymptomInfoAdapter;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.utilities.INurserUtilitiesEx;

import java.util.Map;

public class AddDailyInfoSymptom extends Activity {
	SymptomInfoAdapter adapter;
	private ListView listView;
	private TextView titleText;
	private INurseApp app;
	private UserDailyInfoDao dailyInfoDao;
	private UserDailyInfoEntity dailyInfo;
	int selectedIndex;

	private String recordDate;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailyinfosymptom);
		setFinishOnTouchOutside(false);
		dailyInfoDao = new UserDailyInfoDao(this);

		titleText = (TextView) findViewById(R.id.symptom_title);
		app = (INurseApp) getApplication();
		
		// When the app's state needs a restart, the launch intent is started with
		// FLAG_ACTIVITY_CLEAR_TOP and the process exits before any shared state is read.
		if (app.isRestartNeeded()) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			System.exit(0);
		}

		dailyInfo = app.getDailyInfo();
		// The date comes from the shared record rather than from intent extras.
		this.recordDate = dailyInfo.ud_date;
		if (dailyInfo.ub_id == null) {
			dailyInfo.ub_id = userId;
		}

		if (dailyInfo.ud_date == null) {
			dailyInfo.ud_date = recordDate;
		}

		listView = (ListView) findViewById(R.id.lvsymptom);
		adapter = new SymptomInfoAdapter(AddDailyInfoSymptom.this, 
				app.getRoleType(), dailyInfo);

		adapter.mode = app.getRoleType();
		
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new SymptomItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public void symptom_clear(View view){
		Intent intent = new Intent();
		// Symptoms are cleared both in the entity and in the adapter rows before the entity is
		// shared again.
		INurserUtilitiesEx.clearAllSymptom(dailyInfo);
		adapter.clearSymptoms();
		app.setDailyInfo(dailyInfo);
		this.setResult(2,intent);
		finish();
	}
	
	public void symptom_select(View view){
		Intent intent = new Intent();
		String symptoms = "";

		// Rows with a non-empty "detail" add their title, followed by a space unless the row is
		// the last one. With three rows where only the first two are chosen, the result is "A B "
		// with a trailing space.
		for (int i = 0; i < adapter.rows.size(); i++) {
			Map map = (Map) adapter.rows.get(i);
			Log.i("AddDailyInfoSymptom", "detail:" + String.valueOf(i));
			if (map == null) {
				Log.i("AddDailyInfoSymptom", "nullllllllllllll" + String.valueOf(i));
			} else if (map.get("detail") != null) {
				if (!map.get("detail").toString().equals("")) {
					if (i == adapter.rows.size() - 1) {
						symptoms += ((Map) adapter.rows.get(i)).get("title").toString();
					} else {
						symptoms += ((Map) adapter.rows.get(i)).get("title").toString()
								+ " ";
					}
				}
			}
		}
		intent.putExtra("result", symptoms);
		// SaveIntoEntity copies the row choices into dailyInfo before it is put back into the app.
		INurserUtilitiesEx.SaveIntoEntity(adapter.rows, dailyInfo);
		app.setDailyInfo(dailyInfo);
		this.setResult(1,intent);
		finish();	
	}

}
