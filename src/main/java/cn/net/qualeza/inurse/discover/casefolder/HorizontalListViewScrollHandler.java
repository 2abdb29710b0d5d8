/*
 * Polls the list's scroller during a scroll and sets scrollIdle again once it stops. It works with
 * the gesture listener, which clears scrollIdle and sends the first message.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * For message 123, checks its list's scroller and re-posts itself every 200 ms until the
 * scroller finishes.
 */
class HorizontalListViewScrollHandler extends Handler {
    private float offset;
    final HorizontalListView listView;

    public HorizontalListViewScrollHandler(HorizontalListView listView) {
        this.listView = listView;
        this.offset = 0.0F;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 123) {
            // computeScrollOffset advances the scroller's position before isFinished is checked.
            listView.scroller.computeScrollOffset();
            if (listView.scroller.isFinished()) {
                Log.e("View", "" + listView.scroller.getCurrX());
                listView.scrollIdle = true;
                return;
            }
            listView.scrollHandler.sendMessageDelayed(
                    listView.scrollHandler.obtainMessage(123), 200L);
        }
    }

}
