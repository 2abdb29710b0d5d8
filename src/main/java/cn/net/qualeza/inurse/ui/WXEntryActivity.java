/*
 * Receives share callbacks through the Frontia Weixin share base activity, handing intent handling
 * straight to its superclass.
 */
package cn.net.qualeza.inurse.ui;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity{

    @Override
    protected boolean handleIntent() {

        return super.handleIntent();
    }

}
