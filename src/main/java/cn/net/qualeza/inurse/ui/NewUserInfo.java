/*
 * First-run screen that collects the user's age and sex, stores them locally, registers them with
 * the server and opens the main screen; it also offers a way to the login screen. The age comes
 * from a wheel picker opened with request code 0, and the sex is read from the radio buttons when
 * the user submits. Request code 2 returns from LoginActivity, and a success there also opens the
 * main screen. The static instance field points to the most recently created screen.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.MainINurse;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonActivity;
import cn.net.qualeza.inurse.utilities.CaseConfig;

public class NewUserInfo extends Activity implements View.OnClickListener {
	/**
	 * Time of the last back press that showed the exit hint. It is used for the
	 * press-twice-to-exit check.
	 */
	private long lastBackTime = 0;
	private Button submitButton, loginButton;
	private TextView ageView, sexView, loginTextView;
	private RadioGroup sexGroup;
	private RelativeLayout ageLayout, sexLayout;
	private RadioButton maleButton, femaleButton;
	/**
	 * Holds the picked age. It stays empty until the age picker returns a result.
	 */
	private String age = "";
	private String sex = "";
	String deviceSerial;
	public static NewUserInfo instance = null;

	UserInfoDao dbHelper;

	private HttpResponseHandler syncCallback = new NewUserInfoResponseHandler(this, this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_age:
			Intent ageIntent = new Intent();
			ageIntent.setClass(NewUserInfo.this, WheelCommonActivity.class);
			// The picker also receives request code 0 in its extras, and its result is handled by
			// case 0 in onActivityResult.
			ageIntent.putExtra("requestCode", 0);
			startActivityForResult(ageIntent, 0);
			break;
		case R.id.new_userinfo_btn:
			if (age == "") {
				Toast.makeText(getApplicationContext(), "请输入年龄！", Toast.LENGTH_SHORT).show();
			} else {
				dbHelper = new UserInfoDao(this);
				UserBasicInfoEntity ubinfo = new UserBasicInfoEntity(deviceSerial);
				// The sex is taken from the radio buttons, not from the sex field. Female is
				// stored as "0"; anything else, including no button checked, is stored as "1".
				if (femaleButton.isChecked()) {
					ubinfo.ub_sex = "0";
				} else {
					ubinfo.ub_sex = "1";
				}
				ubinfo.ub_age = age;
				// The local row is written before the registration request is sent.
				dbHelper.insertUserBasicInfo(ubinfo);
				ApiRequest.sendRegisterBasic(ubinfo.ub_age, ubinfo.ub_sex, syncCallback);
				syncCallback.showProgress("正在进入...");
				Intent intent = new Intent();
				intent.setClass(NewUserInfo.this, MainINurse.class);
				// The main screen is started and this one finishes at once, without waiting for
				// the registration reply.
				startActivityForResult(intent, 0);
				finish();
			}
			break;
		// The login button and the login text both open LoginActivity with request code 2.
		case R.id.login_login_btn:
			Intent intent = new Intent();
			intent.setClass(NewUserInfo.this, LoginActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.login_login_text:
			Intent intentL = new Intent();
			intentL.setClass(NewUserInfo.this, LoginActivity.class);
			startActivityForResult(intentL, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int KeyCode, KeyEvent event) {
		// The first back press shows a hint and records the time. A second press within
		// CaseConfig.timeout milliseconds ends the process. For example, with a timeout of 2000,
		// presses 1500 ms apart exit, while presses 2500 ms apart show the hint again.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackTime > CaseConfig.timeout) {
				Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
				lastBackTime = currentTime;
				return true;
			}
			System.exit(0);
		}
		return super.onKeyUp(KeyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 0:
			if (1 == resultCode) {
				// The picked text is shown with a suffix and stored bare as the age.
				String result = data.getExtras().getString("result");
				ageView.setText(result + "岁");
				age = String.valueOf(result);
			}
			break;
		case 1:
			if (1 == resultCode) {
				String result = data.getExtras().getString("result");
				sexView.setText(result);
				// Maps the picker text: "男" gives "1" and anything else gives "0". Submitting
				// reads the radio buttons instead of this field.
				if ("男".equals(result)) {
					sex = "1"; //男性=1
				} else {
					sex = "0"; //女性=0
				}
			}
			break;
		case 2:
			// A success result from the login screen skips registration and goes straight to the
			// main screen.
			if (1 == resultCode) {
				Intent intent = new Intent();
				intent.setClass(NewUserInfo.this, MainINurse.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newuserinfo);
        if (((INurseApp) getApplication()).isRestartNeeded()) {
            Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            System.exit(0);
        }
		
		// Sets a StrictMode thread policy that permits everything, so disk and network access on
		// the main thread are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		submitButton = (Button) this.findViewById(R.id.new_userinfo_btn);
		loginButton = (Button) this.findViewById(R.id.login_login_btn);
		loginTextView = (TextView) this.findViewById(R.id.login_login_text);
		ageView = (TextView) this.findViewById(R.id.spinner_age);
		sexGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
		maleButton = (RadioButton) sexGroup.findViewById(R.id.radioMale);
		femaleButton = (RadioButton) sexGroup.findViewById(R.id.radioFemale);
		ageLayout = (RelativeLayout) this.findViewById(R.id.rl_age);
		sexLayout = (RelativeLayout) this.findViewById(R.id.rl_sex);
		submitButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		instance = this;
		// The hardware serial is used as the device id. Only when it is empty does the code fall
		// back to the telephony device id and store that on the application as the uid.
		deviceSerial = android.os.Build.SERIAL;
		if ("".equals(deviceSerial)) {
			TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			deviceSerial = tm.getDeviceId();
			INurseApp app = (INurseApp) getApplication();
			app.setUid(deviceSerial);
		}
	}
}
