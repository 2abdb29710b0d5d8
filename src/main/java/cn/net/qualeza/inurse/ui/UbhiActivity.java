/*
 * Edits the current sub-user's basic health profile. onCreate queries 36 ub_ columns for that
 * user, turns coded option values into display text with convertOptionValues, and shows the result
 * in a UhbiViewAdapter list. Each edit goes through one of three editor screens: text, wheel or
 * UhbiABOBTActivity. onActivityResult chooses its handling by request code, updates the adapter's
 * text and checked state, and records the value in pendingValues. Nothing is written until
 * uhbi_submit updates the row with just the values gathered in pendingValues.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.dailyinfo.UhbiViewAdapter;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.discover.uhbi.HealthCodes;
import cn.net.qualeza.inurse.discover.uhbi.UhbiABOBTActivity;
import cn.net.qualeza.inurse.discover.uhbi.UhbiTextEditActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UbhiActivity extends Activity {

    /**
     * Sub-user id from the application, used as the ub_id argument for both the query and the
     * update.
     */
    private String userId;
    private UserInfoDao userDao;
    private ListView listView;
    /**
     * Maps each column name to its current value as returned by queryUserBasicInfo. After
     * convertOptionValues, option fields hold display text rather than their stored codes.
     */
    private Map optionMap;
    private UhbiViewAdapter adapter;
    /**
     * Holds only the fields changed in this session, keyed by column. Option fields keep the code
     * returned by the editor, not its display text.
     */
    private ContentValues pendingValues;
    // column names shown in the list and used for the query
    private String[] columns;
    /**
     * Row of the item being edited; onActivityResult marks this row as checked in the adapter.
     */
    int itemPosition;

    /**
     * The requestCode argument only travels as the "requsetCode" extra. The editor itself is
     * always started with 0x90 (144), so its result lands in the plain-text group of
     * onActivityResult.
     */
    public void startTextEdit(int requestCode, String title, int inputType,
            int maxLength) {
        Intent intent = new Intent();
        intent.setClass(this, UhbiTextEditActivity.class);
        intent.putExtra("requsetCode", requestCode);
        intent.putExtra("title", title);
        intent.putExtra("inputtype", inputType);
        intent.putExtra("maxlength", maxLength);

        startActivityForResult(intent, 0x90);

    }

    /**
     * The wheel opens on the field's current value when that value parses as an int, so "170"
     * gives 170. A missing key, a null, non-numeric text or a non-String value throws, the
     * exception is caught, and defaultValue is sent instead.
     */
    public void startWheelPicker(String key, int requestCode, String title,
            String unit, int defaultValue) {
        Intent intent = new Intent();
        intent.setClass(this, WheelCommonIActivity.class);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("title", title);
        intent.putExtra("unit", unit);
        try {
            String defV = (String) optionMap.get(key);
            int defaultv = Integer.parseInt(defV);
            intent.putExtra("cV", defaultv);
        } catch (Exception ex) {
            intent.putExtra("cV", defaultValue);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The editor receives whatever the currentValue field holds at the time of the call.
     */
    public void startAbobtEdit(String title, String reqtype, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("reqtype", reqtype);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("currentValue", currentValue);
        intent.setClass(this, UhbiABOBTActivity.class);
        startActivityForResult(intent, requestCode);
    }

    // convert the numberic value to its text representation
    public void convertOptionValues(Map optmap) {
        Set kset = optmap.keySet();
        Iterator iter = kset.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // check values for non-digital field
            int fieldState = HealthCodes.classifyField(key);
            String targetValue = "0";
            if (fieldState == 2) {
                Map optionValueContent = (Map) HealthCodes.optionsByField
                        .get(key);
                // Only the value of an existing key is replaced, so the key set does not change
                // while it is iterated.
                targetValue = (String) optionValueContent.get(optmap.get(key));
                optmap.put(key, targetValue);
            }
        }
    }

    /**
     * Field being edited and its value. onActivityResult uses currentField as the key for both the
     * adapter and pendingValues.
     */
    String currentField, currentValue;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String value;
        Map optionValueContent;
        switch (requestCode) {
        // numeric values
        case 100:
        case 125:
        case 126:
        case 128:
        case 130:
        case 132:
        case 137:
        case 138:
        case 139:
        case 142:
            // For example, a wheel result of 65 is both shown and stored as "65".
            if (resultCode == 1) {
                value = String.valueOf(data.getExtras().getInt("result"));
                adapter.getCheckedStates().put(itemPosition, true);
                adapter.updateValue(currentField, value);
                pendingValues.put(currentField, value);
            }
            break;
        // check simple options' code
        case 101:
        case 107:
        case 109:
        case 112:
        case 117:
        case 121:
        case 124:
        case 127:
        case 129:
        case 131:
        case 133:
        case 134:
        case 135:
        case 136:
        case 140:
        case 141:
            if (resultCode == 1) {
                adapter.getCheckedStates().put(itemPosition, true);
                value = data.getStringExtra("result");
                optionValueContent = (Map) HealthCodes.optionsByField
                        .get(currentField);
                // The adapter shows the option's text while pendingValues keeps the raw code, so
                // the database receives codes and the list shows words.
                adapter.updateValue(currentField, (String) optionValueContent.get(value));
                pendingValues.put(currentField, value);
            }
            break;
        // plain text values
        case 108:
        case 118:
        case 119:
        case 120:
        case 122:
        case 123:
        // 0x90 is the code that startTextEdit always uses.
        case 0x90:
            // Only this group checks for a null Intent; when it is null, the result is logged and
            // dropped.
            if (data == null) {
                Log.e("ubhiactivity", "intent is null");
                break;
            }
            if (resultCode == 1) {
                adapter.getCheckedStates().put(itemPosition, true);
                value = data.getStringExtra("result");
                adapter.updateValue(currentField, value);
                pendingValues.put(currentField, value);
            }
            break;
        // 110 is handled like the option group above: the code is stored and its text is shown.
        case 110:
            if (resultCode == 1) {
                adapter.getCheckedStates().put(itemPosition, true);
                value = data.getStringExtra("result");
                optionValueContent = (Map) HealthCodes.optionsByField
                        .get(currentField);
                adapter.updateValue(currentField, (String) optionValueContent.get(value));
                pendingValues.put(currentField, value);
            }
            break;
        default:
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uhbi_layout);
        // Created early because both onActivityResult and uhbi_submit put values into or read from
        // it.
        pendingValues = new ContentValues();
        listView = (ListView) findViewById(R.id.uhbi_lv);
        INurseApp app = (INurseApp) getApplication();
        if (app.isRestartNeeded()) {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.exit(0);
        }
        userId = app.getSubUid();
        userDao = new UserInfoDao(this);
        columns = new String[3];
        List<String> columnAL = new ArrayList<String>();

        columnAL.add("ub_telphone");
        columnAL.add("ub_email");
        columnAL.add("ub_birthday");
        columnAL.add("ub_age");
        columnAL.add("ub_sex");
        columnAL.add("ub_nationality");
        columnAL.add("ub_nation");
        columnAL.add("ub_marriage");
        columnAL.add("ub_abobt");
        columnAL.add("ub_rhbt");
        columnAL.add("ub_smokestartdate");
        columnAL.add("ub_smoketype");
        columnAL.add("ub_smokesday");
        columnAL.add("ub_smokesps");
        columnAL.add("ub_smokeenddate");
        columnAL.add("ub_drinkstartdate");
        columnAL.add("ub_drinktype");
        columnAL.add("ub_drinksps");
        columnAL.add("ub_drinkenddate");
        columnAL.add("ub_diethabit");
        columnAL.add("ub_diettype");
        columnAL.add("ub_dietdaystaple");
        columnAL.add("ub_sportweektimes");
        columnAL.add("ub_sportssps");
        columnAL.add("ub_sportstims");
        columnAL.add("ub_sportlength");
        columnAL.add("ub_activitytype");
        columnAL.add("ub_activitysps");
        columnAL.add("ub_activityintensity");
        columnAL.add("ub_allergen");
        columnAL.add("ub_allergies");
        columnAL.add("ub_allergysymptoms");
        columnAL.add("ub_fgh");
        columnAL.add("ub_pasthistory");
        columnAL.add("ub_presenthistory");
        columnAL.add("ub_remark");

        // The array keeps the list's order, and that same order goes to the query and to the
        // adapter.
        columns = new String[columnAL.size()];
        for (int i = 0; i < columnAL.size(); ++i) {
            columns[i] = columnAL.get(i);
        }
        String[] args = new String[] { userId };

        // The selection "ub_id=?" binds userId as an argument instead of putting it into the SQL
        // text.
        optionMap = userDao.queryUserBasicInfo(columns,
                "ub_id=?", args, null, null, null, null);
        // This must run before the adapter is created, so the list shows text instead of codes.
        convertOptionValues(optionMap);

        adapter = new UhbiViewAdapter(this, optionMap, columns);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new UbhiItemClickListener(this));
    }

    public void uhbi_back(View v) {
        finish();
    }

    /**
     * Writes only pendingValues to the row where ub_id equals userId, logs the returned value, and
     * closes even when nothing was changed.
     */
    public void uhbi_submit(View v) {
        Log.e("ubhiactivity", "uhbi_subint");
        String[] args = new String[] { userId };
        long ret = userDao.updateUserBasicInfo(pendingValues,
                ("ub_id=?"), args);
        Log.e("ubhiactivity", "ret " + ret);
        finish();
    }

}
