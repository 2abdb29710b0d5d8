/*
 * Stand-in for the Baidu Frontia SDK class
 * com.baidu.frontia.activity.share.FrontiaWeixinShareActivity.
 * No WeChat reply is handled and nothing is sent.
 */
package com.baidu.frontia.activity.share;

import android.app.Activity;

public class FrontiaWeixinShareActivity extends Activity {
	protected boolean handleIntent() {
		return false;
	}
}
