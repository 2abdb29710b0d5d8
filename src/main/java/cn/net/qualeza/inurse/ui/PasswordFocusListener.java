/*
 * Shows a toast when the password field loses focus and the trimmed password is shorter than six
 * characters; for example, " 12345 " trims to five characters and warns.
 */
package cn.net.qualeza.inurse.ui;

import android.view.View;
import android.widget.Toast;

class PasswordFocusListener implements View.OnFocusChangeListener {

	final RegisterActivity activity;

	PasswordFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (activity.passwordInput.getText().toString().trim().length() < 6) {
				Toast.makeText(activity, "密码不能小于6个字符", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
