/*
 * Forwards GestureDetector callbacks to a HorizontalListView. Down and fling go to the list's own
 * handlers. Scrolls shift its nextX offset and start the idle-polling message. A confirmed single
 * tap is matched to the child under the finger and reported to the click and selection listeners.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    public boolean onDown(MotionEvent event) {
        return listView.onDown(event);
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
            // nextX is changed under the list's lock, the same monitor that guards resetPending.
            // distanceX is positive when the finger moves left, so the offset then grows.
            listView.nextX += (int) distanceX;
            Log.e("View", "mNextx in scroll"+listView.nextX);
        }
        listView.requestLayout();
        // This is set after requestLayout is called, but the layout pass runs later, so it still
        // sees the new value.
        listView.scrollingForward = (distanceX > 0);
        // Keeps a single poll message in flight. scrollIdle is cleared here and set again by the
        // scroll handler once the scroller finishes.
        if (listView.scrollIdle) {
            listView.scrollIdle = false;
            listView.scrollHandler.sendMessage(
                    listView.scrollHandler.obtainMessage(123));
        }
        return true;
    }
//returns only when single tap detected
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Walks the children in layout order and stops at the first one whose bounds contain the
        // tap. A tap that misses every child still returns true.
        Rect childRect = new Rect();
        int i = 0;
        while (true) {
            if (i >= listView.getChildCount())
                return true;
            View child = listView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            childRect.set(left, top, right, bottom);
            if (childRect.contains((int) event.getX(),
                            (int) event.getY())) {
                if (listView.onItemClickListener != null) {
                    // The position is leftViewIndex + 1 + i, so child 0 counts as item
                    // leftViewIndex + 1. With leftViewIndex at -1 and a tap on the third child (i
                    // = 2), the reported position is 2.
                    listView.onItemClickListener.onItemClick(listView,
                            child, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex +
                                    1 + i));
                }
                // Both listeners get the same position and id; a listener that is null is skipped.
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView,
                            child, listView.leftViewIndex + 1 + i,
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
