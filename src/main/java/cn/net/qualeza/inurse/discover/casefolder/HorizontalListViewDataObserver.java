/*
 * Passes adapter notifications on to a HorizontalListView. A change sets resetPending under the
 * view's lock, and an invalidation resets the view at once; both then redraw and relayout.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView listView) {
       this.listView = listView;
    }

    public void onChanged() {
        synchronized (listView) {
            listView.resetPending = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public void onInvalidated() {
        listView.resetView();
        listView.invalidate();
        listView.requestLayout();
    }

}
