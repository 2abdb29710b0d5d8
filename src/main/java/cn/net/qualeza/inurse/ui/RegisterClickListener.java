/*
 * Starts registration. It checks connectivity and validates the input, then stores the trimmed
 * account and password on the activity and sends the name check, whose handler continues the flow.
 */
package cn.net.qualeza.inurse.ui;

import android.view.View;

import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

/* Handles clicks on the registration button. */

class RegisterClickListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		/* 判断网络是否连通 */
		if (!FileAndImageUtils.isNetworkConnected(activity)) {
			FileAndImageUtils.showNetworkSettingsDialog(activity);
			return;
		}

		if (activity.validateInput()) {
			// These pending values must be set before sendCheck, because the check and
			// registration handlers read them later.
			activity.pendingAccount = activity.usernameInput.getText().toString().trim();
			activity.pendingPassword = activity.passwordInput.getText().toString().trim();

			ApiRequest.sendCheck(activity.pendingAccount, activity.checkNameHandler);
		}
	}
}
