/*
 * This is the second step of a registration that needed a new id. After storing the issued id, it
 * sends the account registration with the pending account and password, and registerHandler takes
 * that reply.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server-issued ubid becomes the pending uid and the app's uid. It also replaces the local
 * user id before registration is sent with it.
 */
class RegisterUidHandler extends HttpResponseHandler {
	
	final RegisterActivity activity;
	
	RegisterUidHandler(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onObjectResult(JSONObject json) {
		super.onObjectResult(json);

		try {
			activity.pendingUid = json.getString("ubid"); 
			Log.d("RegisterActivity", "uid:" + activity.pendingUid);
			((INurseApp) activity.getApplication()).setUid(activity.pendingUid);
			
			// changeUserId takes the new id first and the old local id, userInfo.ub_id, second.
			activity.userInfoDao.changeUserId(activity.pendingUid, activity.userInfo.ub_id);
			ApiRequest.sendRegisterAccount(activity.userInfo.ub_age, activity.userInfo.ub_sex,
					activity.pendingUid, 
					activity.pendingAccount, activity.pendingPassword,
					activity.registerHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The toast is shown after the try, so it appears even when ubid was missing and no
		// registration was sent.
		Toast.makeText(activity.getApplicationContext(), "operate succeed:", Toast.LENGTH_SHORT).show();
	}
}
