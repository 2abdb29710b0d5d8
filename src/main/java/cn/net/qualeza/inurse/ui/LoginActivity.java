/*
 * Checks the account typed on the login screen and then sends the account and password to the
 * server with ApiRequest.sendLogin. The reply goes to a callback that is built with this activity.
 * The checks run only when the device reports a network connection; otherwise a network settings
 * dialog appears instead. Each failed check shows one error dialog and no request is sent.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

public class LoginActivity extends Activity {

	private EditText accountEdit;
	private EditText passwordEdit;
	String account;
	private String password;
	UserInfoDao dbHelper;
	/**
	 * Receives the login reply. The same handler also shows the progress message right after the
	 * request is sent.
	 */
	private HttpResponseHandler loginCallback = new LoginSuccessCallback(this,this);
	HttpResponseHandler dataCallback = new LoginFamilyAccountCallback(this,this);
	HttpResponseHandler infoCallback =new FamilyMemberListCallback(this,this);
	HttpResponseHandler statusCallback = new DataSyncCallback(this,this);
	public void btn_login(View v){
		if (!FileAndImageUtils.isNetworkConnected(LoginActivity.this)) {
			FileAndImageUtils.showNetworkSettingsDialog(LoginActivity.this);
		} else {
			String str = accountEdit.getText().toString();
			boolean isokay = true;
			// The account must be 4 to 20 characters long. For example, "abc" (3) is refused here,
			// while "abcd" goes on to the first-letter check.
			if(str.length() < 4 || str.length() > 20){
				isokay = false;
				new AlertDialog.Builder(LoginActivity.this).setIcon(getResources().getDrawable(R.drawable.login_error_icon))
				.setTitle(R.string.login_title).setMessage("帐号长度必须大于4个字符!").create().show();
			}else if((str.charAt(0)<'A')||((str.charAt(0)>'Z')&&(str.charAt(0)<'a'))||(str.charAt(0)>'z')){
				isokay = false;
				new AlertDialog.Builder(LoginActivity.this).setIcon(getResources().getDrawable(R.drawable.login_error_icon))
				.setTitle(R.string.login_title).setMessage("帐号首字母必须为英文字母!").create().show();
			}else{
				// Every character must be a digit, an ASCII letter or an underscore. The refused
				// ranges are: below '0', between '9' and 'A', between 'Z' and '_', the backtick,
				// and above 'z'. The loop breaks at the first bad character, so only one dialog
				// appears.
				for(int i = 0; i<str.length();i++){
					char target = str.charAt(i);
					if((target < '0') || (target > '9' && target < 'A') || (target > 'Z' && target < '_') || (target == '`')	|| (target > 'z')){
						isokay = false;
						new AlertDialog.Builder(LoginActivity.this).setIcon(getResources().getDrawable(R.drawable.login_error_icon))
						.setTitle(R.string.login_title).setMessage("账号存在非法字符，必须由大小写字母，数字以及下划线组成!").create().show();
						break;
					}
				}
			}

			// isokay stays true only when all three checks passed. By then the account has at
			// least 4 characters, so in practice this empty test catches an empty password.
			if (isokay) {
				if (("".equals(accountEdit.getText().toString())) || ("".equals(passwordEdit.getText().toString()))) {
					new AlertDialog.Builder(LoginActivity.this).setIcon(getResources().getDrawable(R.drawable.login_error_icon))
					.setTitle(R.string.login_title).setMessage("帐号或者密码不能为空，\n请输入后再登录！").create().show();
				} else {
					// Trimming happens only here. The checks above ran on the untrimmed account,
					// and a space (below '0') was already refused by the character loop.
					account = accountEdit.getText().toString().trim();
					password = passwordEdit.getText().toString().trim();
					ApiRequest.sendLogin(account, password, loginCallback);
					loginCallback.showProgress("正在验证账户信息...");
				}
			} 
		}
	}


	public void login_back(View v){
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		accountEdit = (EditText) this.findViewById(R.id.login_user_edit);
		passwordEdit = (EditText) this.findViewById(R.id.login_passwd_edit);
		dbHelper = new UserInfoDao(this);
	}
}
