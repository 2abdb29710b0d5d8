/*
 * Runs on the main thread after Appstart's 800 ms delay. With no local users it opens NewUserInfo,
 * otherwise MainINurse, and in both cases it finishes Appstart so the splash is not returned to.
 */
package cn.net.qualeza.inurse.ui.appguide;

import android.content.Intent;

import cn.net.qualeza.inurse.MainINurse;
import cn.net.qualeza.inurse.ui.NewUserInfo;

class AppStartRedirect implements Runnable {
    final Appstart activity;

    AppStartRedirect(Appstart activityIn)
    {
        activity=activityIn;
    }

    @Override
    public void run() {
        if(activity.userDb.countUsers()==0){
            Intent intent = new Intent();  
            intent.setClass(activity, NewUserInfo.class);  
            activity.startActivityForResult(intent, 0);
            activity.finish();
        } else { 
            //若不是第一次进行登录
            Intent intent = new Intent();  
            intent.setClass(activity, MainINurse.class);  
            activity.startActivityForResult(intent, 0);
            activity.finish();
        }   
    }
}
