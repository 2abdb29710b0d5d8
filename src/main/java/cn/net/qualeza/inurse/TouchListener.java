/*
 * Passes every touch on the view to the activity's gestureDetector and returns the detector's
 * result as consumed or not.
 */
package cn.net.qualeza.inurse;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

	final MainINurse activity;
	
	TouchListener(MainINurse maininurse) {
		activity = maininurse;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
