/*
 * When the sliding drawer closes, switches the handle to its up image and slides the title bar
 * down over 200 ms, from one bar-height above its place back into position.
 */
package cn.net.qualeza.inurse.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SlidingDrawer;

import cn.net.qualeza.inurse.R;

class ShakeDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	
	final ShakeActivity activity;
	
	ShakeDrawerCloseListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed() {
		activity.handleButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shake_report_dragger_up));
		
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
				0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(200);
		// Fill-after is off, so the bar rests at its layout position afterwards and no longer
		// stays at the offset the open listener left.
		animation.setFillAfter(false);
		activity.titleBar.startAnimation(animation);
	}
}
