/*
 * Handles a successful login reply. The returned "ubid" becomes the app's uid, the app is marked
 * registered, and the account is saved locally through the activity's dbHelper without a password.
 * It then requests that user's status through the activity's dataCallback in object mode and sets
 * result code 1 on the login activity without finishing it. Unlike the other login callbacks,
 * error codes other than 3 and 5 show no dialog here.
 */
package cn.net.qualeza.inurse.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSuccessCallback extends HttpResponseHandler{
	final LoginActivity activity;
	LoginSuccessCallback(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	protected void showErrorToast(int errorCode) {
		super.showErrorToast(errorCode);
		if (errorCode == 3) {
			AlertDialog alert = new AlertDialog.Builder(activity).setIcon(activity.getResources().getDrawable(R.drawable.login_error_icon)).setTitle(R.string.login_title).setMessage("该账户名称不存在，请重新输入账户名！").create();   
			alert.show();
			return;
		}
		if (errorCode == 5) {
			AlertDialog alert = new AlertDialog.Builder(activity).setIcon(activity.getResources().getDrawable(R.drawable.login_error_icon)).setTitle(R.string.login_title).setMessage("密码错误，请重新输入密码！").create();   
			alert.show();
			return;
		}
	}
	@Override
	protected void onObjectResult(JSONObject response){
		super.onObjectResult(response);
		try {
			// A reply without "ubid" throws JSONException, which skips everything below, including
			// the result code.
			String uid = response.getString("ubid");  
			Log.d("LoginActivity", "uid:"+uid);
			INurseApp app = ((INurseApp)activity.getApplication());
			// FamilyMemberListCallback reads the app's uid back as the user id.
			app.setUid(uid);
			app.setRegistered(true);
			
			//保存用户帐号到本地
			UserBasicInfoEntity userBasicInfo = new UserBasicInfoEntity();
			userBasicInfo.ub_id = uid;
			userBasicInfo.ub_account = activity.account;
			// Only the account name and id are kept; the password field is set to null.
			userBasicInfo.ub_password = null;
			activity.dbHelper.insertUserAccount(userBasicInfo);
			//获取用的详细信息并更新到本地
			activity.dataCallback.expectArray = false;
			ApiRequest.sendUserStatus(uid, activity.dataCallback);
			activity.dataCallback.showProgress("正在下载用户基本信息...");
			Intent intent = new Intent();
			// Only the result is set here; this callback does not finish the activity.
			activity.setResult(1,intent);
		} catch (JSONException e){
			e.printStackTrace();
		}
	}
}
