/*
 * Shows the medicine records for the id from getSubUid and lets the user edit start date, end
 * date, dose per time and times per day, or delete a record. onCreate counts the barcodes from
 * collectIncompleteBarcodes. With none, it builds the list at once through startUi; otherwise it
 * sends one server query per barcode with a MedinfoDataCallback. Each edit saves the row index in
 * selectedPosition and launches a wheel picker with its own request code. onActivityResult then
 * writes the picked value to the entity, refreshes the adapter, saves the entity through
 * MedicineDao and sets isUpload to "0".
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.db.MedicineDao;
import cn.net.qualeza.inurse.db.DeleteTableDao;
import cn.net.qualeza.inurse.db.DeleteType;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonIwithSettingActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelDatewithSettingActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MedinfoViewActivity extends Activity {

    /**
     * onCreate sets this to an empty list, and startUi replaces it with the query result that it
     * hands to the adapter.
     */
    ArrayList medinfoList;
    /**
     * startUi passes this list to queryMedicinesByUser and then searches it for the
     * currentDateIndex extra to choose the first visible row.
     */
    private ArrayList dateList;
    /**
     * Guards startUi so the list is built at most once per activity instance.
     */
    private boolean uiStarted;

    private List barcodes;
    /**
     * Static, so the latest countMedinfo result is shared by all instances.
     */
    static int itemCount;

    private ListView listView;
    /**
     * Row that a picker result applies to; it must be set before a picker is launched, because
     * onActivityResult and the input methods all read it.
     */
    int selectedPosition;
    MedinfoListAdapter adapter;
    MedicineDao medinfoDao;
    DeleteTableDao operationLogDao;
    private String userId;

    /**
     * Set to true by a delete, either here or through the delete dialog; it is sent back as the
     * result extra on back.
     */
    boolean changed;

    //get item count first
    public int countMedinfo() {
        // Fills barcodes with this user's entries and returns their count; the list is reused by
        // loadMedinfo.
        Log.e("MedinfoViewActivity","get no com");
        MedicineDao mDao = new MedicineDao(this);
        String ubId = ((INurseApp)this.getApplication()).getSubUid();
        barcodes = new ArrayList();

        mDao.collectIncompleteBarcodes(ubId,barcodes);
        // This loop only logs each barcode.
        for(Iterator iter = barcodes.iterator(); iter.hasNext();) {
            String barcode =(String)iter.next();
            Log.e("MedinfoViewActivity",barcode);
        }

        return barcodes.size();
    }

    public synchronized void startUi(){
        // Later calls return without doing anything, so callers may call it more than once.
        if(!uiStarted) {
            uiStarted = true;
            Log.e("MedinfoViewActivity","start ui.......up");

            MedicineDao mDao = new MedicineDao(this);
            medinfoList = mDao.queryMedicinesByUser(userId,dateList);
            adapter = new MedinfoListAdapter(this,this,medinfoList);
            listView.setAdapter(adapter);
            // If the extra is absent or not found in dateList, indexOf gives -1 and that value is
            // passed to setSelection.
            String currentDate = this.getIntent().getStringExtra("currentDateIndex");
            int selectIndex = dateList.indexOf(currentDate);
            listView.setSelection(selectIndex);
            listView.setOnItemLongClickListener(new MedinfoLongClickListener(this));

            listView.setOnCreateContextMenuListener(new MedinfoContextMenuListener(this));
            changed = false;
        }

    }

    public void loadMedinfo() {
        // Reads the barcodes filled by countMedinfo, so countMedinfo must run first.
        for(Iterator iter = barcodes.iterator(); iter.hasNext();){
            String barcode = (String)iter.next();
            Log.e("MedinfoViewActivity","getmedinfo ");
            // One query is issued per barcode, each with its own callback.
            ApiRequest.sendBarcodeQuery(userId, barcode, new MedinfoDataCallback(this,barcode,this));
        }
    }


    public void casefolder_medinfo_activity_back(View v){
        Intent intent = new Intent();
        intent.putExtra("result",changed);
        // Result code 1 with the changed flag tells the caller whether any record was deleted.
        this.setResult(1,intent);
        finish();
    }

    public void casefolder_medinfo_menu(View v){
        // Finishes without setResult, so the caller receives the default canceled result.
        finish();
    }

    protected void onActivityResult(int reqCode, int resCode, Intent intent) {

        // Only result code 1 from a picker is applied; any other code leaves the list untouched.
        if (resCode == 1) {

            String result =null;
            Date date;
            SimpleDateFormat sdf;
            String storedDate;
            int mposition;

            switch (reqCode) {
                // Start date: the picked value is parsed, reformatted as yyyy-MM-dd and compared
                // as a string with the row's end date; for that format, string order matches date
                // order.
                case 9879653:
                    if ( resCode == 1) {
                        mposition = selectedPosition;
                        result = intent.getStringExtra("result");
                        date = WheelDatewithSettingActivity.parseDate(result);
                        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        String new_start_date = sdf.format(date);
                        storedDate = ((MedicineEntity)(adapter.getItems().get(mposition))).endDate;
                        // A missing end date becomes "3", which sorts after any yyyy-MM-dd date
                        // whose year starts with 0, 1 or 2, so such start dates pass.
                        if(storedDate == null || storedDate.isEmpty() || storedDate.equals("...")) {
                            storedDate = new String("3");
                        }

                        // A start date later than the end date is rejected with a toast, and
                        // nothing is saved.
                        if(new_start_date.compareTo(storedDate) > 0) {
                            Toast toast = Toast.makeText(getApplicationContext(), "结束时间早于开始时间", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            break;
                        }

                        ((MedicineEntity)(adapter.getItems().get(mposition))).beginDate = new_start_date;
                        adapter.notifyDataSetChanged();
                        MedicineEntity newmedinfo
                                = (MedicineEntity)(adapter.getItems().get(mposition));
                        MedicineDao mDao = new MedicineDao(this);
                        mDao.updateBeginDate(newmedinfo);
                        // Each edit is saved first, then marked unsynced with isUpload "0".
                        newmedinfo.isUpload="0";
                        mDao.updateMedicineUploadStatus(newmedinfo);
                    }
                    break;
                // End date: the same steps, checked against the row's start date.
                case 9879655:
                    if ( resCode == 1) {
                        mposition = selectedPosition;
                        result = intent.getStringExtra("result");
                        date = WheelDatewithSettingActivity.parseDate(result);
                        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        String new_end_date = sdf.format(date);
                        storedDate = ((MedicineEntity)(adapter.getItems().get(mposition))).beginDate;
                        // A missing start date is replaced by "0"; any yyyy-MM-dd date sorts
                        // after it and is accepted.
                        if(storedDate == null || storedDate.isEmpty() || storedDate.equals("...")) {
                            storedDate = new String("0");
                        }

                        // An end date earlier than the start date is rejected; an end date equal
                        // to the start date is allowed.
                        if(new_end_date.compareTo(storedDate) < 0) {
                            Toast toast = Toast.makeText(getApplicationContext(), "结束时间早于开始时间", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            break;
                        }

                        ((MedicineEntity)(adapter.getItems().get(mposition))).endDate = new_end_date;
                        adapter.notifyDataSetChanged();
                        MedicineEntity newmedinfo = (MedicineEntity)(adapter.getItems().get(mposition));
                        MedicineDao mDao = new MedicineDao(this);
                        mDao.updateEndDate(newmedinfo);
                        newmedinfo.isUpload="0";
                        mDao.updateMedicineUploadStatus(newmedinfo);
                    }
                    break;
                // Dose per time is stored as text: a returned index of 2 is saved as "3", and a
                // missing result extra gives 0, saved as "1".
                case 9987653:
                    mposition = selectedPosition;
                    int now_dose = (intent.getIntExtra("result",0 ))+1; // the wheel index starts at 0
                    ((MedicineEntity)(adapter.getItems().get(mposition))).perPiece = String.valueOf(now_dose);
                    adapter.notifyDataSetChanged();
                    MedicineEntity  mm
                            = (MedicineEntity) (adapter.getItems().get(mposition));
                    MedicineDao mDao = new MedicineDao(this);
                    mDao.updatePerpicec(mm);
                    mm.isUpload = "0";
                    mDao.updateMedicineUploadStatus(mm);
                    break;
                // Times per day is stored the same way; this case then runs into default, which
                // only breaks.
                case 9987655:
                    mposition = selectedPosition;
                    int  per_date = intent.getIntExtra("result",0)+1;
                    ((MedicineEntity)(adapter.getItems().get(mposition))).perfs = String.valueOf(per_date);
                     adapter.notifyDataSetChanged();

                     MedicineEntity  m = (MedicineEntity) (adapter.getItems().get(mposition) )   ;

                	MedicineDao medicineDao = new MedicineDao(this);
                	medicineDao.updatePerfs(m);
                	m.isUpload = "0";
                	medicineDao.updateMedicineUploadStatus(m);
                default:
                    break;
            }
        }
    }


    // 删除操作的执行
    public boolean onContextItemSelected(MenuItem item) {
        Log.e("MedinfoViewActivity", " menu click");
        // Item id 0 deletes the row at selectedPosition. The row is removed from the adapter's
        // list, deleted through MedicineDao, logged as DEL_MED and recorded in changed.
        switch (item.getItemId()) {
            case 0:
                MedicineEntity new_medinfo= (MedicineEntity)adapter.items.get(selectedPosition);
                adapter.items.remove(selectedPosition);
                adapter.notifyDataSetChanged();

                MedicineDao mDao = new MedicineDao(this);
                mDao.deleteMedicine(new_medinfo);

                operationLogDao.insert(new_medinfo.ubId,new_medinfo.udDate,new_medinfo.mdTime, DeleteType.DEL_MED);
                changed = true;


            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.casefolder_medinfo_layout);
        listView = (ListView) findViewById(R.id.casefolder_medinfo_listView);

        INurseApp inurseApp = (INurseApp)getApplication();
        // When the app reports that a restart is needed, the activity relaunches the package's
        // launch activity with FLAG_ACTIVITY_CLEAR_TOP and ends the process with System.exit(0),
        // so nothing below runs.
        if(inurseApp.isRestartNeeded()) {
            Intent restartIntent = getPackageManager().
                    getLaunchIntentForPackage(this.getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
            System.exit(0);
        }

        userId = inurseApp.getSubUid();

        // dateList must exist before startUi reads it.
        medinfoList=new ArrayList();
        dateList = new ArrayList();
        medinfoDao = new MedicineDao(this);
        operationLogDao = new DeleteTableDao(this);
        uiStarted = false;

        // With no barcodes the list is built now; otherwise only the queries are sent here, and
        // startUi is not called on this path.
        itemCount = countMedinfo();
        if(itemCount>0)
        {
            loadMedinfo();
        }
        else
            startUi();
    }


    public void perfsinput(View v){
        Intent intent = new Intent();
        intent.setClass(this, WheelCommonIwithSettingActivity.class);
        intent.putExtra("title", "每日次数");
        intent.putExtra("unit","次");
        intent.putExtra("minvalue",1);
        intent.putExtra("maxvalue",10);


        // The wheel default is the stored value minus one because the wheel is 0-based, so "3"
        // gives index 2; a null or non-numeric value falls back to index 2.
        String per_date = ((MedicineEntity)(adapter.items.get(selectedPosition) )).perfs;
        int real_per_date;
        try
        {
            real_per_date = Integer.parseInt(per_date) - 1;
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            real_per_date = 2;
        }

        intent.putExtra("defvalue",real_per_date);

        // Request code 9987655 routes the result to the times-per-day case in onActivityResult.
        startActivityForResult(intent, 9987655);
    }

    public void perpicecinput(View v){
        Intent intent = new Intent();
        intent.setClass(this, WheelCommonIwithSettingActivity.class);
        intent.putExtra("title", "每次剂量");

        String unit = ((MedicineEntity)(adapter.items.get(selectedPosition) )).unit;
        // A missing or "..." unit is replaced by a placeholder label.
        if(unit == null || unit.isEmpty() || unit.equals("...")) {
            unit = new String("单位 ");
        }

        intent.putExtra("unit", unit);
        intent.putExtra("minvalue",1);
        intent.putExtra("maxvalue",10);

        String perPiece = ((MedicineEntity)(adapter.items.get(selectedPosition) )).perPiece;

        int defaultIndex;
        try
        {
            // Uses the same 0-based conversion, but the fallback index is 0, which stands for one
            // unit.
            defaultIndex = Integer.parseInt(perPiece) - 1;
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            defaultIndex = 0;
        }

        intent.putExtra("defvalue", defaultIndex);

        startActivityForResult(intent, 9987653);
    }
}
