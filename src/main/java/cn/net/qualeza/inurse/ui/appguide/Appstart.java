/*
 * Splash activity run at launch. onCreate clears the restart flag, lifts StrictMode thread checks
 * and starts Frontia statistics from manifest meta-data. When the first local user's id equals the
 * device serial, it sends a basic registration whose reply AppStartUbidCallback uses to swap in
 * the server ubid. It then sends a version check with the stored message users and, when message
 * user 0 exists, fetches messages since its last get time. It finally posts AppStartRedirect 800
 * ms later.
 */
package cn.net.qualeza.inurse.ui.appguide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.MessageUserDao;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.AppMetaData;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaStatistics;
import com.baidu.mobstat.SendStrategyEnum;

import java.util.List;

public class Appstart extends Activity {
    /**
     * Set in onCreate only when users exist; AppStartUbidCallback reads its ub_id as the id to
     * replace.
     */
    UserBasicInfoEntity userInfo;
    /**
     * Shared with AppStartRedirect and AppStartUbidCallback, so it must be created before either
     * runs.
     */
    UserInfoDao userDb;

    private HttpResponseHandler messageCallback = new AppStartMessageCallback(this, this);
    private HttpResponseHandler versionCallback = new AppStartVersionCallback(this, this);
    private Handler ubidHandler = new AppStartUbidCallback(this, this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.appstart);  
        Log.e("Pat Doe", "app start!!");
        
        ((INurseApp)this.getApplication()).setRestartNeeded(false);
        
        // permitAll stops StrictMode from flagging disk or network work on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The app key, report id and channel all come from the manifest meta-data.
        Frontia.init(this.getApplicationContext(),
            AppMetaData.getMetaData(this, "frontia_appkey"));
        FrontiaStatistics statistics = Frontia.getStatistics();
        statistics.setReportId(AppMetaData.getMetaData(this,
            "frontia_reportid"));
        statistics.setAppDistributionChannel(AppMetaData.getMetaData(this,
            "frontia_channel"));
        statistics.enableExceptionLog();
        statistics.start(SendStrategyEnum.SET_TIME_INTERVAL, 0, 10, false);

        userDb = new UserInfoDao(this);
        if (userDb.countUsers() > 0) {
            userInfo = userDb.getUserIdAgeSex();  
            String userId = userDb.getFirstUserId();
            String serial = Build.SERIAL;
            if (serial == "")
                serial = ((TelephonyManager) 
                    this.getBaseContext().getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId();
            // The reply's ubid replaces this device-based id through AppStartUbidCallback.
            if (userId.equals(serial))
                ApiRequest.sendRegisterBasic(userInfo.ub_age, 
                    userInfo.ub_sex, ubidHandler);            
        }
        // Set before the requests below are sent, so both replies are handled as JSON arrays.
        messageCallback.expectArray = true;
        versionCallback.expectArray = true;
        MessageUserDao messageUserDb = new MessageUserDao(this);
        List messageUsers = messageUserDb.listMessageUsers();
        ApiRequest.sendVersionCheck(versionCallback, messageUsers);
        // If message user 0 is absent, no message fetch is sent.
        CaseInfoEntity messageUser = messageUserDb.findMessageUser(0);
        if (messageUser != null) {
            String lastDate = messageUser.getLastGetTime();
            ApiRequest.sendMessageByDate(messageCallback, lastDate);
        }
        //实现画面跳转
        new Handler().postDelayed(new AppStartRedirect(this), 800);
    }
}
