/*
 * Runnable whose only action is to ask its HorizontalListView for a new layout pass.
 */
package cn.net.qualeza.inurse.discover.casefolder;

class HorizontalListViewLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListViewLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    public void run() {
        listView.requestLayout();
    }

}
