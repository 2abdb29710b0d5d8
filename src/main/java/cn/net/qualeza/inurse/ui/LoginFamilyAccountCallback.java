/*
 * Handles a login reply during the family account flow. Errors appear as alert dialogs. An object
 * result is imported as user info, and then the user's "ubid" is sent to sendAccountDetach with
 * the activity's infoCallback, which also shows a progress message. Import or JSON errors are only
 * printed and stop the chain before that request.
 */
package cn.net.qualeza.inurse.ui;

import android.app.AlertDialog;
import android.content.Context;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.DataSyncHelper;

import org.json.JSONObject;

class LoginFamilyAccountCallback extends HttpResponseHandler {
	final LoginActivity activity;
	LoginFamilyAccountCallback(LoginActivity activity, Context context) {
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
	protected void onObjectResult(JSONObject response) {
		super.onObjectResult(response);
		try {
			DataSyncHelper.importUserInfo(response, activity);
			// Set before sending so infoCallback parses the reply as a JSON array.
			activity.infoCallback.expectArray = true;
			ApiRequest.sendAccountDetach(response.getString("ubid"), activity.infoCallback);
			activity.infoCallback.showProgress("正在下载亲情账户...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
