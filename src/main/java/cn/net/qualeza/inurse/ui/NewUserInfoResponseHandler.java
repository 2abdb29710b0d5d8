package cn.net.qualeza.inurse.ui;

import android.content.Context;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class NewUserInfoResponseHandler extends HttpResponseHandler {

	final NewUserInfo info;

	NewUserInfoResponseHandler(NewUserInfo info, Context context) {
		super(context);
		this.info = info;
	}

	@Override
	protected void onObjectResult(JSONObject json) {
		super.onObjectResult(json);

		try {
			String ubid = null;
			ubid = json.getString("ubid");
			
			// The server's ubid replaces the device-serial id locally and is stored as both
			// uid and sub-uid. A missing ubid skips all three.
			info.dbHelper.changeUserId(ubid, info.deviceSerial);
			((INurseApp) (info.getApplication())).setUid(ubid);
			((INurseApp) (info.getApplication())).setSubUid(ubid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
