/*
 * Handles the reply to a user-status request made from LoginActivity. Errors become an alert
 * dialog on the login screen. A JSON object result is written into local user data through
 * DataSyncHelper.updateUserInfo, and then the activity returns result code 1 and finishes.
 */
package cn.net.qualeza.inurse.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.DataSyncHelper;

import org.json.JSONObject;

class DataSyncCallback extends HttpResponseHandler {

	final LoginActivity activity;
	
	DataSyncCallback(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void showErrorToast(int errorCode) {
		super.showErrorToast(errorCode);
		AlertDialog alert = null;
		// Codes 3 and 5 get their own messages; any other code is shown as a system error with the
		// number appended.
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
	protected void onObjectResult(JSONObject response) {
		super.onObjectResult(response);
		// update local user info
		try {
			DataSyncHelper.updateUserInfo(response, activity);
		} catch (Exception e) {
			Log.e("Alex Doe", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
    	
		// return to caller
		Intent intent = new Intent();
		// The returned intent carries no extras; the caller sees only result code 1.
		activity.setResult(1, intent);
		activity.finish();
	}
	
}
