package cn.net.qualeza.inurse.discover.casefolder;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards down and fling to the list view; scroll and tap write its fields directly.
 */
class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView paramHorizontalListView) {
        listView = paramHorizontalListView;
    }

    public boolean onDown(MotionEvent paramMotionEvent) {
        return listView.onDown(paramMotionEvent);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2,
    		float velocityX, float velocityY) {
        Log.e("View", "onfling");             //returns velocity in pixels per seconds
        return listView.onFling(e1, e2, velocityX, velocityY); 
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        Log.e("View", "onscroll");
        synchronized (listView) {
            // distanceX is positive when the finger moves left, so nextX grows as content scrolls
            // forward. It is changed under the same lock that onChanged uses.
            listView.nextX += (int) distanceX;
            Log.e("View", "mNextx in scroll"+listView.nextX);
        }
        listView.requestLayout();
        // Records only the direction of the latest scroll step.
        listView.scrollEnabled = (distanceX > 0);
        // Keeps a single poll message in flight. initialized is cleared here and set again by the
        // scroll handler once the scroller finishes.
        if (listView.initialized) {
            listView.initialized = false;
            listView.layoutState.sendMessage(
                    listView.layoutState.obtainMessage(123));
        }
        return true;
    }
//returns only when single tap detected
    public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
        // Hit-tests each child by its bounds, and only the first child containing the tap is
        // reported. The tap is consumed whether or not a child was hit.
        Rect localRect = new Rect();
        int i = 0;
        while (true) {
            if (i >= listView.getChildCount())
                return true;
            View localView2 = listView.getChildAt(i);
            int j = localView2.getLeft();
            int k = localView2.getRight();
            int m = localView2.getTop();
            int n = localView2.getBottom();
            localRect.set(j, m, k, n);
            if (localRect.contains((int) paramMotionEvent.getX(),
                            (int) paramMotionEvent.getY())) {
                if (listView.onItemClickListener != null) {
                    // The adapter position is leftViewIndex + 1 + child index. For example,
                    // leftViewIndex 4 and the third child (i = 2) give position 7.
                    listView.onItemClickListener.onItemClick(listView,
                            localView2, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex +
                                    1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView,
                            localView2, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex +
                                    1 + i));
                }
                break;
            }
            ++i;
        }
        return true;
    }
}
