/*
 * Handles the registration reply, then shows a success dialog that cannot be cancelled. Its
 * confirm button, through RegisterSuccessClickListener, refreshes the main screen and closes the
 * register activity.
 */
package cn.net.qualeza.inurse.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSuccessHandler extends HttpResponseHandler {
	
	final RegisterActivity activity;
	
	RegisterSuccessHandler(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onObjectResult(JSONObject json) {
		super.onObjectResult(json);

		try {
			// The returned integration value is stored as the score. The app is then marked
			// registered and the account is saved locally.
			int integration = json.getInt("integration");
			Log.d("RegisterActivity", "integration:" + integration);
			
			INurseApp app = (INurseApp)activity.getApplication();
			app.setScore(integration);
			app.setRegistered(true);
			activity.userInfoDao.updateUserAccount(activity.pendingUid, activity.pendingAccount, null);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The dialog is built outside the try, so it appears even when integration is missing and
		// nothing was stored.
		AlertDialog dialog = new AlertDialog.Builder(activity)
		.setIcon(activity.getResources().getDrawable(R.drawable.login_error_icon))
		.setTitle("在线注册")
		.setMessage("注册成功！")
		.setPositiveButton("确定", new RegisterSuccessClickListener(this)).create();
		
		// Because the dialog cannot be cancelled, the back key cannot dismiss it and skip the
		// finish step in its button listener.
		dialog.setCancelable(false);
		dialog.show();
	}
}
