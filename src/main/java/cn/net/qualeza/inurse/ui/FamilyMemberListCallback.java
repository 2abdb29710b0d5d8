/*
 * Handles the family member list fetched during login. Errors show the same alert dialogs as the
 * other login callbacks. On an array result it imports the relations for the app's current uid.
 * Then, for each member, it sends a user-status request by that member's "ubidf" to the activity's
 * statusCallback and shows that callback's progress message. The login activity then sets result
 * code 1 and finishes without waiting for those status replies.
 */
package cn.net.qualeza.inurse.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.DataSyncHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class FamilyMemberListCallback extends HttpResponseHandler {
	final LoginActivity activity;
	FamilyMemberListCallback(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	protected void showErrorToast(int errorCode) {
		super.showErrorToast(errorCode);
		AlertDialog alert = null;
		if (errorCode == 3) {
			alert = new AlertDialog.Builder(activity).setIcon(activity.getResources().getDrawable(R.drawable.login_error_icon)).setTitle(R.string.login_title).setMessage("该账户名称不存在，请重新输入账户名！").create();   
			alert.show();
			return;
		}
		if (errorCode == 5) {
			alert = new AlertDialog.Builder(activity).setIcon(activity.getResources().getDrawable(R.drawable.login_error_icon)).setTitle(R.string.login_title).setMessage("密码错误，请重新输入密码！").create();   
			alert.show();
			return;
		}
		alert = new AlertDialog.Builder(activity).setIcon(activity.getResources().getDrawable(R.drawable.login_error_icon)).setTitle(R.string.login_title).setMessage("系统错误！错误代码："+errorCode).create();   
		alert.show();
	}
	@Override
	protected void onArrayResult(JSONArray response) {
		super.onArrayResult(response);
		try {
			INurseApp app = (INurseApp)activity.getApplication();
			String uid = app.getUid();
			DataSyncHelper.importUserRelations(uid, response, activity);
			for(int i=0;i<response.length();i++){
				JSONObject jsonObject = response.getJSONObject(i);
				String ubidf = jsonObject.getString("ubidf");
				// The same statusCallback object serves every member, so its expectArray flag is
				// set to object mode before each request.
				activity.statusCallback.expectArray = false;
				ApiRequest.sendUserStatus(ubidf, activity.statusCallback);
				activity.statusCallback.showProgress("正在加载亲情账户基本信息...");
			}
		} catch (Exception e) {
			// Any JSON or import failure ends the loop, so members after a bad entry get no status
			// request; the error is only printed.
			e.printStackTrace();
		}
		// This runs even when the list was empty or its processing failed, so the login screen
		// always closes here.
		Intent intent = new Intent();
		activity.setResult(1,intent);
		activity.finish();
	}
}
