/*
 * When the sliding drawer opens, switches the handle to its down image and slides the title bar up
 * by its own height over 200 ms.
 */
package cn.net.qualeza.inurse.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SlidingDrawer;

import cn.net.qualeza.inurse.R;

class ShakeDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	
	final ShakeActivity activity;
	
	ShakeDrawerOpenListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened() {
		activity.handleButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shake_report_dragger_down));
		
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
				0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(200);
		// Without fill-after the bar would jump back into view when the animation ends; the close
		// listener's animation starts from this offset.
		animation.setFillAfter(true); // 动画之后停留在那边
		activity.titleBar.startAnimation(animation);
	}
}
