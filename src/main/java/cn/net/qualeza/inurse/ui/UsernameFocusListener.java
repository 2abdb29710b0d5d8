/*
 * Shows a toast when the username field loses focus and the trimmed name is under four characters;
 * for example, " abc " trims to three characters and warns.
 */
package cn.net.qualeza.inurse.ui;

import android.view.View;
import android.widget.Toast;

class UsernameFocusListener implements View.OnFocusChangeListener {

	final RegisterActivity activity;

	UsernameFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (activity.usernameInput.getText().toString().trim().length() < 4) {
				Toast.makeText(activity, "用户名不能小于4个字符", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
