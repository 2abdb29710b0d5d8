package cn.net.qualeza.inurse.discover.uhbi;

import android.view.MotionEvent;
import android.view.View;

class TouchHandler implements View.OnTouchListener {
    final UhbiTextEditActivity activity;
    TouchHandler(UhbiTextEditActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down the parent may not take the gesture, so the text box scrolls its
        // own lines; on release the parent may scroll again. The event still goes to the text box.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
