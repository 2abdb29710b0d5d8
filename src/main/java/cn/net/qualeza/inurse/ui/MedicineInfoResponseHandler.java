/*
 * Fills the activity's medicine entity from a JSON reply, one key per field with a default for
 * each absent key, then copies the values into the activity's text views. onMessageHandled ignores
 * every message code. An empty name, or a JSONException partway through, puts a save hint into the
 * hint view.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MedicineInfoResponseHandler extends HttpResponseHandler {

	final MedicineInfoActivity activity;
	
	MedicineInfoResponseHandler(MedicineInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onMessageHandled(Message msg) { 
		switch (msg.what) {

		default: 
		}
	}
	
	@Override
	protected void onObjectResult(JSONObject json) {
		super.onObjectResult(json);
		
		Log.e("MedicineInfoActivity", "...  succeed  ...");

		try {
			if (json.has("mdname")) {
				activity.medicineEntity.name = json.getString("mdname");
			} else {
				activity.medicineEntity.name = "";
			}
			if (json.has("mdproduct")) {
				activity.medicineEntity.firm = json.getString("mdproduct");
			} else {
				activity.medicineEntity.firm = "";
			}
			if (json.has("mdunit")) {
				activity.medicineEntity.unit = json.getString("mdunit");
			} else {
				activity.medicineEntity.unit = "单位";
			}
			// A present but blank mdunit such as "  " also falls back to the default, so the unit
			// label never shows an empty unit.
			if (activity.medicineEntity.unit.trim().isEmpty()) {
				activity.medicineEntity.unit = "单位";
			}
			if (json.has("mdperfs")) {
				activity.medicineEntity.perfs = json.getString("mdperfs");
			} else {
				activity.medicineEntity.perfs = "";
			}
			if (json.has("mdperpicec")) {
				activity.medicineEntity.perPiece = json.getString("mdperpicec");
			} else {
				activity.medicineEntity.perPiece = "";
			}
			
			activity.nameView.setText(activity.medicineEntity.name);
			activity.productView.setText(activity.medicineEntity.firm);
			activity.perfsView.setText(activity.medicineEntity.perfs);
			activity.perpiceView.setText(activity.medicineEntity.perPiece);
			activity.unitView.setText("每次/" + activity.medicineEntity.unit);
			
			Log.e("MedicineInfoActivity", "md name " + activity.medicineEntity.name);
			// Only an absent or exactly empty mdname triggers the hint; a name made of spaces does
			// not.
			if (activity.medicineEntity.name.equals("")) {
				activity.hintView.setText("请保存,iNurse会尽快补充该药品信息");				
			}
			
		} catch (JSONException e) {
			// Entity fields set before the failing key keep their new values, but no view is
			// updated, because the setText calls come after all parsing.
			activity.hintView.setText("请保存,iNurse会尽快补充该药品信息");
			e.printStackTrace();
		}
	}
}
