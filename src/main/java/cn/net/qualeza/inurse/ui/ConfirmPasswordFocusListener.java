/*
 * Warns with a short toast when the confirm-password field loses focus and its trimmed text
 * differs from the trimmed password field.
 */
package cn.net.qualeza.inurse.ui;

import android.view.View;
import android.widget.Toast;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {

	final RegisterActivity activity;

	ConfirmPasswordFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Both sides are trimmed, so "abc " matches "abc".
			if (!activity.repasswordInput.getText().toString().trim().equals(activity.passwordInput.getText().toString().trim())) {
				Toast.makeText(activity, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
