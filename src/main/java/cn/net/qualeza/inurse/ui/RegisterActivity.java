/*
 * Registration screen that checks a new account's name and passwords. validateInput stops at the
 * first rule that fails: it shows toasts for empty or mismatched fields and dialogs for
 * name-format errors, and returns true only when every rule passes. The handler fields and the
 * focus and click listeners are built around this activity. onCreate loads stored user info
 * through UserInfoDao and attaches the listeners to the three inputs and the submit button.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

public class RegisterActivity extends Activity {

    private Button submitButton;
    EditText usernameInput, passwordInput, repasswordInput;
    Handler checkNameHandler = new RegisterCheckNameHandler(this, this);
    private Handler uidHandler = new RegisterUidHandler(this, this);
    
    
    Handler registerHandler = new RegisterSuccessHandler(this, this);
    String pendingUid, pendingAccount, pendingPassword;
    UserInfoDao userInfoDao;
    UserBasicInfoEntity userInfo;

    /**
     * The empty checks use trimmed text, but the length and character rules use the untrimmed
     * username. A leading space therefore fails the first-letter rule.
     */
    final boolean validateInput() {
        boolean result = false;
        if (usernameInput.getText().toString().trim().equals("")) {
            Toast.makeText(RegisterActivity.this, "用户名不能为空",
                    Toast.LENGTH_SHORT).show();
        } else if (passwordInput.getText().toString().trim().equals("")) {
            Toast.makeText(RegisterActivity.this, "密码不能为空",
                    Toast.LENGTH_SHORT).show();
        } else if (!passwordInput.getText().toString().trim()
                .equals(repasswordInput.getText().toString().trim())) {
            Toast.makeText(RegisterActivity.this, "两次密码输入不一致",
                    Toast.LENGTH_SHORT).show();
        } else {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            // Accepted lengths are 4 to 20 characters inclusive, so both "abc" (3 characters) and
            // a 21-character name fail.
            if (username.length() < 4 || username.length() > 20) {
                new AlertDialog.Builder(RegisterActivity.this).setIcon(
                        getResources().getDrawable(R.drawable.login_error_icon))
                        .setTitle(R.string.login_title)
                        .setMessage("帐号长度必须大于4个字符!").create().show();
                return false;
            }
            char first = username.charAt(0);
            // && binds tighter than ||, so this rejects anything below 'A', between 'Z' and 'a',
            // or above 'z'. For example, 'k' and 'K' pass, while '5' and '_' fail.
            if (first < 'A' || first > 'Z' && first < 'a' || first > 'z') {
                new AlertDialog.Builder(RegisterActivity.this).setIcon(
                        getResources().getDrawable(R.drawable.login_error_icon))
                        .setTitle(R.string.login_title)
                        .setMessage("帐号首字母必须为英文字母!").create().show();
                return false;
            }
            // check charset
            for (int i = 0; i < username.length(); ++i) {
                char ch = username.charAt(i);
                // Allows digits, A-Z, '_' and a-z. It rejects '-' (below '0'), ':' to '@', '[' to
                // '^', '`', and anything above 'z', including non-ASCII letters. So "nurse_01"
                // passes, while "nurse-01" fails at index 5.
                if (ch < '0' || ch > '9' && ch < 'A' || ch > 'Z' && ch < '_'
                        || ch == '`' || ch > 'z') {
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setIcon(
                                    getResources().getDrawable(
                                            R.drawable.login_error_icon))
                            .setTitle(R.string.login_title)
                            .setMessage("账号存在非法字符，必须由大小写字母，数字以及下划线组成!")
                            .create().show();
                    return false;
                }
            }
            return true;
        }
        return result;
    }

    /**
     * Starts LoginActivity without finishing this screen, so this screen stays on the back stack.
     */
    public void btn_back_login(View view) {
        Intent newIntent = new Intent();
        newIntent.setClass(this, LoginActivity.class);
        startActivity(newIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INurseApp app = (INurseApp) getApplication();
        // When the application reports that a restart is needed, the launcher intent is started
        // with FLAG_ACTIVITY_CLEAR_TOP and System.exit(0) ends the process. The layout below is
        // never set up in that case.
        if (app.isRestartNeeded()) {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.exit(0);
        }
        setContentView(R.layout.register);

        usernameInput = (EditText) findViewById(R.id.register_username);
        passwordInput = (EditText) findViewById(R.id.register_passwd);
        repasswordInput = (EditText) findViewById(R.id.reregister_passwd);
        submitButton = (Button) findViewById(R.id.register_submit);
        userInfoDao = new UserInfoDao(this);
        userInfo = userInfoDao.getUserIdAgeSex();

        usernameInput.setOnFocusChangeListener(new UsernameFocusListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        repasswordInput.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        submitButton.setOnClickListener(new RegisterClickListener(this));
    }

    // back to last activity
    public void register_back(View v) {
        finish();
    }

    /**
     * Only handles the offline case by showing the network settings dialog; with a connection,
     * this method does nothing.
     */
    public void registeruser(View v) {
        if (!FileAndImageUtils.isNetworkConnected(RegisterActivity.this)) {
            FileAndImageUtils.showNetworkSettingsDialog(RegisterActivity.this);
        }
    }

}
