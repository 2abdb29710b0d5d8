/*
 * Builds a newest-first list of date folders for the current sub-user and lets the user delete
 * case records from it. onCreate loads case records and their folder labels from MedicalCaseDao,
 * folder labels through MedicineDao, and dates from the daily-info, ECG, blood pressure and blood
 * sugar DAOs. buildFolders then merges these into CaseFolderState entries in folders, the list
 * given to CaseFolderGridAdapter. Returning activities trigger purgeMissingCases or refreshFolders
 * by request code, and context-menu item 0 deletes one record. All three edit the list in place,
 * notify the adapter, and show the tap hint when no folder is left.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.BloodPressureDao;
import cn.net.qualeza.inurse.db.BloodSugarDao;
import cn.net.qualeza.inurse.db.DeleteTableDao;
import cn.net.qualeza.inurse.db.DeleteType;
import cn.net.qualeza.inurse.db.EcgInfoDao;
import cn.net.qualeza.inurse.db.MedicalCaseDao;
import cn.net.qualeza.inurse.db.MedicineDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.CaseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CaseFolderActivity extends Activity {
	
	private ListView listView;
	private CaseFolderGridAdapter adapter;
	/**
	 * Folder label for each case in records, at the same index; buildFolders pairs
	 * recordFolders.get(i) with records.get(i).
	 */
	private ArrayList recordFolders;
	/**
	 * Labels gathered through MedicineDao; a folder whose label is in this list is marked selected
	 * and survives even with no case records.
	 */
	private ArrayList pinnedFolders;
	private ArrayList records;
	private ArrayList pinnedRecords;
	private ArrayList folders;
	/**
	 * Union of dates from four DAOs; a folder whose label is in this list is marked expanded and
	 * is never dropped for being empty.
	 */
	private List dailyDates;
	/**
	 * Assigned only at the end of onCreate, after the adapter is set.
	 */
	private DeleteTableDao deleteLogDao;
	private String userId;
	/**
	 * Hint shown when no folder is left; onCreate hides it only if buildFolders produced at least
	 * one folder.
	 */
	private TextView tapInfoView;
	
	Bitmap barLineBitmap, notesBitmap;
	
	/**
	 * Drops every case record whose local file (img + title) no longer exists. Each one is deleted
	 * through MedicalCaseDao and logged in the delete table. Folders left empty are then removed
	 * unless they are expanded or selected.
	 */
	public void purgeMissingCases()
	{
		// Holds record indices for one folder at a time, and is then reused for folder indices.
		ArrayList<Integer> delIndices = new ArrayList<Integer>();
		MedicalCaseDao caseMgr = new MedicalCaseDao(CaseFolderActivity.this);
		ArrayList<CaseFolderState> currenFolders = adapter.getItems();
		for(int i = 0; i < currenFolders.size(); i++){
			ArrayList<CaseEntity> records = currenFolders.get(i).items;
			if(records != null){
				for(int j = 0; j < records.size(); j++){
					CaseEntity currentRecord = records.get(j);
					
					//collect records whose local file is missing
					String localPath = currentRecord.img + currentRecord.title;
					File localFile = new File(localPath);
					if(!localFile.exists()){
						delIndices.add(j);
					}
				}
				
				//delete from the data source
				for(int j = delIndices.size() -1; j >= 0; j--){
					CaseEntity record = records.get(delIndices.get(j));
					caseMgr.delete(record);
					deleteLogDao.insert(record.userId, record.date, record.time, DeleteType.DEL_CASE);
					// intValue() selects List.remove(int), so the removal is by position and not
					// by an Integer object.
					records.remove(delIndices.get(j).intValue());
				}
				// Cleared so the next folder starts with no indices.
				delIndices.clear();
			}
		}
		
		// The descending scan stores folder indices in descending order, so the front-to-back
		// removal below always takes the highest index first.
		for(int i = currenFolders.size() -1; i >= 0; i--){
			ArrayList<CaseEntity> items = currenFolders.get(i).items;
			
			if ((items == null || items.size() == 0)
					&& !currenFolders.get(i).expanded
					&& !currenFolders.get(i).selected) {
				delIndices.add(i);
			}
		}
		
		for(int i = 0; i < delIndices.size(); i ++){
			currenFolders.remove(delIndices.get(i).intValue());
		}
		adapter.notifyDataSetChanged();
		
		if(adapter.items.size() <= 0){
			tapInfoView.setVisibility(TextView.VISIBLE);
		}
	}
	
	/**
	 * Reloads the labels through MedicineDao and then drops folders that are no longer in
	 * pinnedFolders, are not expanded and hold no records. Any folder missing from the new labels
	 * loses its selected flag.
	 */
	public void refreshFolders(){
		pinnedFolders.clear();
		pinnedRecords.clear();
		// pinnedFolders is passed in empty as the list to collect the labels into; the returned
		// list replaces pinnedRecords.
		pinnedRecords = new MedicineDao(CaseFolderActivity.this).queryMedicinesByUser(userId, pinnedFolders);
		
		// Descending so that folders.remove(i) does not shift folders still to be checked.
		for(int i = folders.size() -1; i >= 0; i --){
			CaseFolderState state = (CaseFolderState) folders.get(i);
			String tag = state.label;
			Log.e("", "index i "+i);
			if(!pinnedFolders.contains(tag)){
				
				CaseFolderState fstate = (CaseFolderState) folders.get(i);
				fstate.selected = false;
				// selected was just set to false, so only the expanded flag and the item count
				// decide removal here.
				if (!fstate.expanded && !fstate.selected) {
					if(fstate.items == null || fstate.items.size() <= 0){
						folders.remove(i);
					}
				}
			}
		}

		adapter.notifyDataSetChanged();
		
		if(adapter.items.size() <= 0){
			tapInfoView.setVisibility(TextView.VISIBLE);
		}
	}
	
	/**
	 * Merges the dates into the list returned by getDatesByUser, keeping first-seen order and
	 * skipping duplicates. For example, daily [a, b] and ECG [b, c] give [a, b, c].
	 */
	public List collectDailyDates() {
		UserDailyInfoDao userDailyInfoDao = new UserDailyInfoDao(this);
		EcgInfoDao ecgDao = new EcgInfoDao(this);
		BloodPressureDao bpDao = new BloodPressureDao(this);
		BloodSugarDao bsDao = new BloodSugarDao(this);
		
		List dailyInfoDates = userDailyInfoDao.getDatesByUser(userId);
		List ecgDates = ecgDao.listEcgTimes(userId);
		List bpDates = bpDao.getDatesByUser(userId);
		List bsDates = bsDao.getDatesByUser(userId);
		
		for (Object item : ecgDates) {
			String dateStr = (String)item;
			if (!dailyInfoDates.contains(dateStr))
				dailyInfoDates.add(dateStr);
		}
		
		for (Object item : bpDates) {
			String dateStr = (String)item;
			if (!dailyInfoDates.contains(dateStr))
				dailyInfoDates.add(dateStr);
		}
		
		for (Object item : bsDates) {
			String dateStr = (String)item;
			if (!dailyInfoDates.contains(dateStr))
				dailyInfoDates.add(dateStr);
		}
		
		return dailyInfoDates;
	}
	
	public void casefolder_activity_back(View view){
		finish();
	}
	
	public void casefolder_menu(View view){
		finish();
	}
	
	
	
	/**
	 * Appends one CaseFolderState to folders for each distinct label from dailyDates,
	 * pinnedFolders and recordFolders, ordered by descending string sort. Each state carries that
	 * label's case records, if it has any.
	 */
	public void buildFolders(){
		List allFolderCandidates = new LinkedList<String>();
		
		//daily info items
		for (Object item : dailyDates) {
			allFolderCandidates.add(item);
		}
		
		//drug items
		for (Object item : pinnedFolders) {
			String drugFolder = (String)item;
			if (!allFolderCandidates.contains(drugFolder))
				allFolderCandidates.add(drugFolder);
		}
		
		//case items
		for (Object item : recordFolders) {
			String caseFolder = (String)item;
			if (!allFolderCandidates.contains(caseFolder))
				allFolderCandidates.add(caseFolder);
		}
		
		//sort by date
		Collections.sort(allFolderCandidates);
		Collections.reverse(allFolderCandidates);
		
		// Maps each label to its case records.
		Map<String, ArrayList<CaseEntity>> caseMap = new HashMap<String, ArrayList<CaseEntity>>();
		
		ArrayList caseList = null;
		for (int i = 0; i < recordFolders.size(); ++i) {
			//we have the folder's name as the key
			if (caseMap.keySet().contains(recordFolders.get(i))) {
				caseList.add((CaseEntity)records.get(i));
				
			} else {
				caseList = new ArrayList<CaseEntity>();
				caseList.add((CaseEntity)records.get(i));
				caseMap.put((String)recordFolders.get(i), caseList);
			}
		}
		
		for (Object item : allFolderCandidates) {
			CaseFolderState state = new CaseFolderState(this);
			state.label = (String)item;
			// The double negation is just pinnedFolders.contains(item).
			state.selected = !(!pinnedFolders.contains(item));
			state.expanded = !(!dailyDates.contains(item));
			state.items = caseMap.get(item);
			// Reverses each folder's records from the order the DAO returned them.
			if (state.items != null)
				Collections.reverse(state.items);
			
			folders.add(state);
		}

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        //refresh casefolder list
        case 9978653:
        	purgeMissingCases();
	    	break;
	    //refresh drug list    
        case 3355690:
        	refreshFolders(); 
	    	break;
        }
	}

	/**
	 * menuInfo is not used. The record to delete is found through adapter.pressedPosition (the
	 * folder) and adapter.selectedIndex (the record within it). The view is updated first, then
	 * the database row, the delete log and the local file.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case 0:			
			int childIndex = adapter.selectedIndex;
			int sectionIndex = adapter.pressedPosition;
			
			ArrayList items = ((CaseFolderState)adapter.items.get(sectionIndex)).items;
			CaseEntity record = (CaseEntity)items.get(childIndex);
			
			items.remove(childIndex);
			// Same rule as purgeMissingCases: an empty folder is removed only if it is neither
			// expanded nor selected.
			if ((items == null || items.size() == 0)
					&& !((CaseFolderState)adapter.items.get(sectionIndex)).expanded
					&& !((CaseFolderState)adapter.items.get(sectionIndex)).selected) {
				adapter.items.remove(sectionIndex);
			}
			
			adapter.notifyDataSetChanged();
			
			if(adapter.items.size() <= 0){
				tapInfoView.setVisibility(TextView.VISIBLE);
			}
			
			//delete from data source
			MedicalCaseDao caseMgr = new MedicalCaseDao(CaseFolderActivity.this);
			caseMgr.delete(record);
			// Logs the deletion only once for each user, date and time.
			if (!deleteLogDao.exists(record.userId, record.date, record.time, DeleteType.DEL_CASE))
				deleteLogDao.insert(record.userId, record.date, record.time, DeleteType.DEL_CASE);
			
			//delete local file if exists
			String localPath = record.img + record.title;
			File localFile = new File(localPath);
			if (localFile.exists()) {
				if(!localFile.delete())
					Log.e("CaseFolderActivity", localPath + "delete err");
			}

			break;
		}

		return super.onContextItemSelected(item);
	}
	
	/**
	 * When a restart is needed, the app's launch activity is restarted with CLEAR_TOP and the process
	 * exits. The rest of onCreate does not run in that case.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.casefolder_layout);
		INurseApp app = (INurseApp) this.getApplication();
		if (app.isRestartNeeded()) {
			Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}
		
		listView = (ListView) findViewById(R.id.casefolder_listView);
		
		folders = new ArrayList();
		
		MedicalCaseDao caseMgr = new MedicalCaseDao(CaseFolderActivity.this);
		recordFolders = new ArrayList();
		records = new ArrayList();
		userId = app.getSubUid();
		// getExistingCases fills recordFolders in step with the returned records, which replace
		// the empty list made above.
		records = caseMgr.getExistingCases(userId, recordFolders);
		
		pinnedFolders = new ArrayList();
		pinnedRecords = new ArrayList();
		pinnedRecords = new MedicineDao(CaseFolderActivity.this).queryMedicinesByUser(userId, pinnedFolders);
		
		// pinnedFolders, recordFolders and dailyDates must all be loaded before buildFolders,
		// which reads all three.
		dailyDates = collectDailyDates();
	    
		buildFolders();
		
		tapInfoView = (TextView)findViewById(R.id.casefolder_tap_info_tv);
		if(folders.size() > 0){
			tapInfoView.setVisibility(TextView.GONE);
		}
		
		barLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.medinfo_bar_line1);
		notesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notes);

		adapter = new CaseFolderGridAdapter( this, CaseFolderActivity.this, folders);

		listView.setAdapter(adapter);
		
		deleteLogDao = new DeleteTableDao(CaseFolderActivity.this);
	}

	
}
