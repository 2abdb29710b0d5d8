/*
 * Lists one row per date on which the user has daily info, ECG, blood pressure or blood sugar
 * data, newest first, and scrolls to the date given in the "currentDateIndex" extra. loadItems
 * merges the four date lists and builds a DailyInfoItem per date from per-date entity maps.
 * onCreate then hands the filled items list to DailyInfoAdapter.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.BloodPressureDao;
import cn.net.qualeza.inurse.db.BloodSugarDao;
import cn.net.qualeza.inurse.db.EcgInfoDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseFolderDailyInfoActivity extends Activity {

	/**
	 * Filled by loadItems before the adapter is created.
	 */
	private List items;
	private ListView listView;
	private DailyInfoAdapter adapter;
	private String userId;
	
	/**
	 * Appends to items, so it expects an empty list on entry. Date lists are merged without
	 * duplicates into the list from getDatesByUser, then sorted in descending string order.
	 */
	public void loadItems() {
		UserDailyInfoDao infoDao = new UserDailyInfoDao(CaseFolderDailyInfoActivity.this);
		EcgInfoDao ecgDao = new EcgInfoDao(CaseFolderDailyInfoActivity.this);
		BloodPressureDao bpDao = new BloodPressureDao(CaseFolderDailyInfoActivity.this);
		BloodSugarDao bsDao = new BloodSugarDao(CaseFolderDailyInfoActivity.this);
		
		List userDates = infoDao.getDatesByUser(userId);
		List ecgDates = ecgDao.listEcgTimes(userId);
		List bpDates = bpDao.getDatesByUser(userId);
		List bsDates = bsDao.getDatesByUser(userId);
		
		for (Object item : ecgDates) {
			if (!userDates.contains(item))
				userDates.add(item);
		}
		
		for (Object item : bpDates) {
			if (!userDates.contains(item))
				userDates.add(item);
		}
		
		for (Object item : bsDates) {
			if (!userDates.contains(item))
				userDates.add(item);
		}
		
		Collections.sort(userDates);
		Collections.reverse(userDates);
		// Each DAO fills a map keyed by date string; a date that has no entry in a map gets null
		// for that part of its row.
		Map<String, UserDailyInfoEntity> infoMap = new HashMap<String, UserDailyInfoEntity>();
		infoDao.fillMapByUser(userId, infoMap);
		
		Map<String, BloodPressureEntity> bpMap = new HashMap<String, BloodPressureEntity>();
		bpDao.fillMapByUser(userId, bpMap);
		
		Map<String, BloodSugarEntity> bsMap = new HashMap<String, BloodSugarEntity>();
		bsDao.fillMapByUser(userId, bsMap);
		
		for (Object item : userDates) {
			String dateStr = (String)item;
			DailyInfoItem infoItem = new DailyInfoItem(this);
			infoItem.date = dateStr;
			
			//daily information
			infoItem.info = infoMap.get(dateStr);
			
			//blood pressure information
			infoItem.bloodPressure = bpMap.get(dateStr);
			
			//blood sugar information
			infoItem.bloodSugar = bsMap.get(dateStr);
			
			//ecg
			infoItem.ecg = null;
			
			items.add(infoItem);
		}
	}
	
	public void casefolder_dailyinfo_activity_back(View view) {
		finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.casefolder_dailyinfo_browser);
    	listView = (ListView)findViewById(R.id.casefolder_dailyinfo_listView);
    	
		INurseApp app = (INurseApp) this.getApplication();
		userId = app.getSubUid();
		items = new ArrayList();
		
		loadItems();
		
		adapter = new DailyInfoAdapter(CaseFolderDailyInfoActivity.this, CaseFolderDailyInfoActivity.this, items);
    	listView.setAdapter(adapter);
    	
    	// Compared with each row's date; when nothing matches, selectItemIndex stays 0 and the
    	// list starts at the first row.
    	String currentDateIndex = this.getIntent().getStringExtra("currentDateIndex");
    	
    	int selectItemIndex = 0;
    	for (int i = 0; i < items.size(); ++i) {
    		DailyInfoItem item = (DailyInfoItem)items.get(i);
    		if (currentDateIndex.equals(item.date)) {
    			selectItemIndex = i;
    			break;
    		}
    	}
    	
    	listView.setSelection(selectItemIndex);
	}
}
