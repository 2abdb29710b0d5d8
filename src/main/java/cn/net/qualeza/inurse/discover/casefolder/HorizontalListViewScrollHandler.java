package cn.net.qualeza.inurse.discover.casefolder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * For message 123, checks the list's static scroller and re-posts itself every 200 ms until the
 * scroller finishes.
 */
class HorizontalListViewScrollHandler extends Handler {
    private float offset;

    public HorizontalListViewScrollHandler() {
        this.offset = 0.0F;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        if (paramMessage.what == 123) {
            HorizontalListView.scroller.computeScrollOffset();
            // Once the scroller is finished, nothing more is posted, so the loop ends and the next
            // scroll may start a new one.
            if (HorizontalListView.scroller.isFinished()) {
                Log.e("View", "" + HorizontalListView.scroller.getCurrX());
                HorizontalListView.initialized = true;
                return;
            }
            HorizontalListView.layoutState.sendMessageDelayed(
                    HorizontalListView.layoutState.obtainMessage(123), 200L);
        }
    }

}
