/*
 * Handles the server's reply to the username check that starts registration. A checkres of 0 sends
 * the account registration with the pending account and password, and the activity's
 * registerHandler takes that reply. Any other value shows a dialog saying the name already exists.
 * A missing checkres key only prints the stack trace, so the user sees nothing.
 */
package cn.net.qualeza.inurse.ui;

import android.app.AlertDialog;
import android.content.Context;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCheckNameHandler extends HttpResponseHandler {
	
	final RegisterActivity activity;

	RegisterCheckNameHandler(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onObjectResult(JSONObject json) {
		super.onObjectResult(json);

		int checkres;
		try {
			checkres = json.getInt("checkres");
			if (checkres == 0) { // regiest username ready.
				// Registration uses the stored app uid, not the typed text. Without one, a
				// missing-id dialog appears instead.
				activity.pendingUid = ((INurseApp) activity.getApplication()).getUid();
				// A null uid and an empty uid both count as missing.
				if (activity.pendingUid != null && activity.pendingUid.length() > 0) {
					ApiRequest.sendRegisterAccount(activity.userInfo.ub_age, activity.userInfo.ub_sex,
							activity.pendingUid,
							activity.pendingAccount, activity.pendingPassword,
							activity.registerHandler);
				} else {
					AlertDialog dialog = new AlertDialog.Builder(activity)
							.setIcon(activity.getResources().getDrawable(R.drawable.login_error_icon))
							.setTitle("在线注册")
							.setMessage("系统错误，缺少id！")
							.create();
					dialog.show();
				}
			} else { // username exist.
				AlertDialog dialog = new AlertDialog.Builder(activity)
				.setIcon(activity.getResources().getDrawable(R.drawable.login_error_icon))
				.setTitle("在线注册")
				.setMessage("账户名称已经存在，请重新输入新名称！")
				.create();
				dialog.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
