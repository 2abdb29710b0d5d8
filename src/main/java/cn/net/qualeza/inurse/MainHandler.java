/*
 * On any message, whatever its content, moves the banner pager to the activity's current
 * bannerIndex.
 */
package cn.net.qualeza.inurse;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainINurse activity;
    
    MainHandler(MainINurse maininurse) {
    	activity = maininurse;
    }
    
    @Override
    public void handleMessage(Message msg) {
		activity.bannerPager.setCurrentItem(activity.bannerIndex);
	}
}
