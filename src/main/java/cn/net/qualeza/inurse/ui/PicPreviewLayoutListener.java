package cn.net.qualeza.inurse.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class PicPreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PicPreviewActivity activity;
	
	PicPreviewLayoutListener(PicPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		// Runs once. statusBarHeight stays 0 until a layout records the visible frame's top. For
		// example, height 1920 with top 75 gives 1845. A top of 0 repeats this on every layout.
		if (activity.statusBarHeight == 0) {
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			activity.statusBarHeight = rect.top;
			
			/* 重新设置最大显示空间 */
			activity.previewImage.setScreen_H(activity.screenHeight - activity.statusBarHeight);
			activity.previewImage.setScreen_W(activity.screenWidth);
		}
	}
}
