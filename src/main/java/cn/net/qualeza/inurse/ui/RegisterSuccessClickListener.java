/*
 * Runs when the registration-success dialog is confirmed. It reads the saved account through a
 * UserInfoDao built on the main activity, updates that activity's nickname, account label and
 * register button, then finishes the register activity.
 */
package cn.net.qualeza.inurse.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.MainINurse;
import cn.net.qualeza.inurse.db.UserInfoDao;

class RegisterSuccessClickListener implements DialogInterface.OnClickListener {
	
	final RegisterSuccessHandler registerHandler;

	RegisterSuccessClickListener(RegisterSuccessHandler registerHandler) {
		this.registerHandler = registerHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		INurseApp app = (INurseApp)registerHandler.activity.getApplication();
		MainINurse mainActivity = app.getMainActivity();
		
		UserInfoDao infoDao = new UserInfoDao(mainActivity);
		String account = infoDao.getUserAccount();
		// A null or empty account shows 未注册 in red and keeps the register button visible;
		// otherwise the account is shown and the button is hidden.
		if (account == null || account.isEmpty()) {
			mainActivity.nicknameText.setText("我");
			mainActivity.accountText.setText("未注册");
			mainActivity.accountText.setTextColor(Color.rgb(0xFF, 0, 0));
			mainActivity.registerButton.setVisibility(View.VISIBLE);
		} else {
			mainActivity.nicknameText.setText("我");
			mainActivity.accountText.setText(account);
			mainActivity.registerButton.setVisibility(View.INVISIBLE);
		}
		
		registerHandler.activity.finish();
	}

}
