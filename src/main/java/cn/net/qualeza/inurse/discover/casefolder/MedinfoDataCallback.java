/*
 * Handles the HTTP reply for one medicine code on behalf of a MedinfoViewActivity, which it holds
 * only through a weak reference. An object reply is read field by field, using blanks or a default
 * unit for missing keys, and is saved through the activity's medinfoDao. Every object reply counts
 * down the activity's static itemCount, and the UI starts when the count reaches zero. Message
 * codes 1 to 4 start the UI at once.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

class MedinfoDataCallback extends HttpResponseHandler {
    private String medicineCode;
    /**
     * A weak reference, so the callback does not keep the activity reachable by itself; get()
     * returns null once the activity has been collected.
     */
    WeakReference activityRef;

    public MedinfoDataCallback(Context context, String medicineCode, MedinfoViewActivity activity) {
        super(context);
        this.medicineCode = medicineCode;
        activityRef = new WeakReference(activity);
    }

    protected void onMessageHandled(Message msg) {
        switch (msg.what) {
            // Any of codes 1 to 4 starts the UI at once without counting down itemCount; other
            // codes do nothing.
            case 1:
            case 2:
            case 3:
            case 4:
                ((MedinfoViewActivity) activityRef.get()).startUi();
                break;
            default:
                break;
        }
    }

    protected void onObjectResult(JSONObject response) {
        super.onObjectResult(response);
        Log.e("MedicineInfoActivity", "...  succeed  ...");
        String name;
        String firm;
        String perfs;
        String perpicec;
        String unit;

        try {
            // Each absent key falls back to a default: mdunit becomes the word for "unit", and
            // every other key becomes an empty string.
            if (response.has("mdname")) {
                name = response.getString("mdname");
            } else {
                name = "";
            }
            if (response.has("mdproduct")) {
                firm = response.getString("mdproduct");
            } else {
                firm = "";
            }
            if (response.has("mdunit")) {
                unit = response.getString("mdunit");
            } else {
                unit = "单位";
            }
            if (response.has("mdperfs")) {
                perfs = response.getString("mdperfs");
            } else {
                perfs = "";
            }
            if (response.has("mdperpicec")) {
                perpicec = response.getString("mdperpicec");
            } else {
                perpicec = "";
            }
            Log.e("MedinfoViewActivity", "hd md_name " + name);    //md_firm 生产单位
            Log.e("MedinfoViewActivity", "hd md_firm " + firm);
            Log.e("MedinfoViewActivity", "hd md_perfs " + perfs);
            Log.e("MedinfoViewActivity", "hd md_perpicec " + perpicec);
            Log.e("MedinfoViewActivity", "hd md_" + unit);
            // updateMedicineInfo is called only when both name and firm are non-empty.
            if (!name.equals("") && !firm.equals("")) {
                Log.e("MedinfoViewActivity", "save data mcode " + medicineCode);
                Log.e("MedinfoViewActivity", "save data mcode len " + medicineCode.length());
                ((MedinfoViewActivity) activityRef.get()).medinfoDao.updateMedicineInfo(medicineCode, name, firm, perfs, perpicec, unit);
            }
        } catch (JSONException e) {
            // A JSONException skips the save but not the countdown below, so a malformed reply
            // still counts as done.
            e.printStackTrace();
        }

        Log.e("MedinfoViewActivity", "mno len " + MedinfoViewActivity.itemCount);
        // itemCount is static on the activity and drops by one per object reply. With 3 codes
        // requested, the third reply takes it from 1 to 0 and starts the UI.
        MedinfoViewActivity.itemCount -= 1;
        if (MedinfoViewActivity.itemCount == 0){
            ((MedinfoViewActivity) activityRef.get()).startUi();}
    }


}
