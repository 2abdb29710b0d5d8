/*
 * Lays out adapter items side by side in a horizontally scrollable strip and reuses item views
 * that scroll off screen. Touch events are fed to a GestureDetector, and onFling starts a Scroller
 * fling and requests layout. Each onLayout pass turns the scroller position into a shift, dx. It
 * drops children that leave the screen into a recycle queue, adds items at either edge, and then
 * places every child starting from displayOffset. leftViewIndex and rightViewIndex bracket the
 * adapter items currently shown, and maxX caps scrolling once the last item has been placed.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView {

    public boolean autoLayout = true;

    protected ListAdapter adapter;
    boolean scrollIdle;
    /**
     * Adapter index of the item just left of the first child; -1 means no item remains on the
     * left.
     */
    int leftViewIndex = -1;
    /**
     * Adapter index of the next item to add on the right, one past the last child.
     */
    private int rightViewIndex = 0;
    /**
     * currentX is the scroll position already applied to the children; nextX is the target for the
     * next layout pass.
     */
    protected int currentX;
    protected int nextX;
    /**
     * Highest allowed scroll position; it stays Integer.MAX_VALUE until fillRight has placed the
     * last item.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in this view's coordinates; it is negative when that child is
     * partly scrolled off.
     */
    private int displayOffset = 0;
    protected Scroller scroller;
    static boolean scrollingForward = false;
    private GestureDetector gestureDetector;
    /**
     * Holds views removed by removeOffscreenViews; they are passed back to adapter.getView as the
     * view to reuse.
     */
    private Queue recycledViews = new LinkedList();
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * When set, the next onLayout rebuilds all children but keeps the current scroll position.
     */
    boolean resetPending = false;


    private DataSetObserver dataSetObserver = new HorizontalListViewDataObserver(this);

    private GestureDetector.OnGestureListener gestureListener = new HorizontalListViewGestureListener(this);

    HorizontalListViewScrollHandler scrollHandler;


    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
        scrollHandler = new HorizontalListViewScrollHandler(this);
        scrollIdle = true;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }


    /**
     * The right pass starts from the last child's right edge and the left pass from the first
     * child's left edge; with no children, both start at 0.
     */
    private void fillViews(int pixels) {
        /**
         * Add views to the right side if they are available.
         */

        View rightMostChild = getChildAt(getChildCount()-1);
        int rightOffset = 0;
        if (rightMostChild != null) {
            rightOffset = rightMostChild.getRight();
        }
        fillRight(rightOffset, pixels);

        /**
         * Add views to the left side if they are available
         */
        View leftMostChild = getChildAt(0);
        int leftOffset = 0;
        if (leftMostChild != null) {
            leftOffset = leftMostChild.getLeft();
        }
        fillLeft(leftOffset, pixels);

    }


    private void fillRight(int rightOffset, int xscroll) {
        // rightOffset is the right edge before the shift, and adding xscroll gives where it lands
        // after offsetChildren; items are appended until that edge reaches the view's width or the
        // adapter runs out.
        while (rightOffset + xscroll < getWidth()
                && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex,
                    (View) recycledViews.poll(), this);
            addChildView(child, -1);
            rightOffset += child.getMeasuredWidth();
            // When the last item is placed, maxX becomes the scroll position at which its right
            // edge meets the view's right edge. For example, at currentX 0, three 100px items in a
            // 400px view give rightOffset 300 and maxX -100, which is clamped to 0, so no
            // scrolling is possible.
            if (rightViewIndex == adapter.getCount() - 1) {
			    /* correcting values for the end of scroller */
                maxX = currentX + rightOffset - getWidth();
            }
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
    }

    /**
     * addViewInLayout is used because this runs inside onLayout, so adding a child requests no
     * further layout; index -1 appends and index 0 prepends. The child is measured with at most
     * this view's size, and its measured width sets where the next child starts.
     */
    private void addChildView(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();

        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        addViewInLayout(child, index, params, true);

        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

    }


    /**
     * Remove views that have been scrolled off screen and keep them for reuse
     * @param pixels
     */
    private void removeOffscreenViews(int pixels) {
        /**
         * Remove views scrolled off the left side.
         */
        View leftChild = getChildAt(0);
        // A child leaves on the left once its right edge, after the shift, is at or before 0.
        // displayOffset advances by its width so the next child keeps its place, and leftViewIndex
        // then points at the removed item.
        while (leftChild != null && leftChild.getRight() + pixels <= 0) {
            displayOffset += leftChild.getMeasuredWidth();
            recycledViews.offer(leftChild);
            removeViewInLayout(leftChild);
            leftViewIndex++;
            leftChild = getChildAt(0);
        }

        /**
         * Remove views scrolled off the right side.
         */
        View rightChild = getChildAt(getChildCount() - 1);
        // A child leaves on the right once its shifted left edge is at or past the width;
        // rightViewIndex steps back so that item is fetched again when it returns.
        while (rightChild != null && rightChild.getLeft() + pixels >= getWidth()) {
            recycledViews.offer(rightChild);
            removeViewInLayout(rightChild);
            rightViewIndex--;
            rightChild = getChildAt(getChildCount() - 1);
        }
    }

    private void fillLeft(int leftOffset, int pixels) {
        // Items are prepended while the first child's shifted left edge is still inside the view;
        // displayOffset moves back by each width so the row stays continuous.
        while (leftOffset + pixels > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex,
                    (View) recycledViews.poll(), this);

            addChildView(child, 0);
            leftOffset -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }

    }


    /**
     * Initial state
     */
    private synchronized void resetState() {
        // Moves the index bracket back before item 0 and clears scroll state. The Scroller and
        // GestureDetector are replaced, so any running fling is dropped.
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private void offsetChildren(int pixels) {
        /**
         * If there is at least one child
         */
        if (getChildCount() > 0) {
            /**
             * correct this position so as to track the swapping/swiping
             */
            displayOffset += pixels;
            int top = 0;
            // Children are placed in one row from displayOffset at their measured sizes, each
            // starting where the previous one ended, all at top 0.
            int left = displayOffset;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                //set child's position as going...
                int width = child.getMeasuredWidth();
                child.layout(left, top, left + width, top + child.getMeasuredHeight());
                left += width;

            }

        }
    }


    /**
     * Delete cached or recycled views & re-layout
     */
    final synchronized void resetView() {
        // With every child removed and the positions at 0, the requested layout refills from item
        // 0.
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Listeners
     */
    protected boolean onDown(MotionEvent e) {
        // A touch-down stops a running fling so the strip halts under the finger.
        scroller.forceFinished(true);
        return true;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a leftward finger movement, which has a negative
            // velocityX, must raise the scroll position; the fling is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            Log.e("View", "mNextx in fling" + nextX);

        }
        // The layout request starts the onLayout passes that read the scroller.
        requestLayout();

        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super.dispatchTouchEvent is not called, so this method hands touch events only to the
        // gesture detector and not to child views.
        boolean handled = gestureDetector.onTouchEvent(event);

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("View", "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.e("View","ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("View","ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.e("View","ACTION_CANCEL");
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }


    @Override
    protected synchronized void onLayout(boolean changed, int left, int top,
                                         int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }

        // Rebuilds while keeping the position. After resetState, currentX is 0 and nextX is
        // restored, so this pass refills from item 0 with dx equal to minus the old position. For
        // example, at 250 with 100px items in a 400px view, items 0 to 6 are added and laid out
        // from -250; items fully left of 0 go on the next pass.
        if(resetPending) {

            int x = currentX;

            resetState();
            removeAllViewsInLayout();
            nextX = x;

            resetPending = false;
        }

        // While a fling runs, its current position becomes the target.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }

        // Clamping to 0..maxX and stopping the scroller ends a fling at either end.
        if(nextX <= 0){
            nextX = 0;
            scroller.forceFinished(true);
        }
        if(nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // Scrolling forward (larger nextX) gives a negative dx, which moves children left.
        int dx = currentX - nextX; // Shift value = old-new (+)

        // Drop views that leave the screen, then fill the vacant space
        removeOffscreenViews(dx);
        // Removal runs first so recycled views are already queued for fillViews, and edges are
        // read from the children that remain.
        fillViews(dx);

        // Shift positions of the views
        offsetChildren(dx);

        // Recording the applied position means the next pass shifts only by new movement.
        currentX = nextX;



        // While the fling is unfinished, a HorizontalListViewLayoutRunnable is posted to this view
        // for a later pass.
        if (!scroller.isFinished()) {
            post(new HorizontalListViewLayoutRunnable(this));
        }


    }


    @Override
    public void setAdapter(Adapter adapter) {
        // Throws ClassCastException for an adapter that is not a ListAdapter.
        setAdapter((ListAdapter) adapter);
    }


    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes reach this view; resetView then drops all children built from the old data.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        resetView();
    }



    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

}
