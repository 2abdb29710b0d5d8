package cn.net.qualeza.inurse.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.net.qualeza.inurse.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows the adapter's items around the current one, with the current
 * item in a band across the middle. A drag or fling moves it from item to item and it always
 * comes to rest on an item. When cyclic, the first item follows the last.
 *
 * The item views live in a LinearLayout the wheel owns; it is not attached to the window, the
 * wheel measures, lays out and draws it itself.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 200;
	private static final int SCROLL_DURATION = 400;
	private static final int BAND_COLOR = 0x2200A0E0;
	private static final int LINE_COLOR = 0xFF00A0E0;
	private static final int NOT_LAID_OUT = Integer.MIN_VALUE;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	/** Pixels the items are moved down from their rest place; stays within half an item. */
	private int scrollingOffset = 0;
	private int itemHeight = 0;

	private final LinearLayout itemsLayout;
	/** Item views by index, handed back to the adapter when the same index is shown again. */
	private SparseArray<View> itemViews = new SparseArray<View>();
	/** Position (unwrapped index) of the first view in itemsLayout. */
	private int firstPosition;
	private boolean itemsInvalid = true;
	/** Width itemsLayout was last laid out at; NOT_LAID_OUT after a rebuild. */
	private int layoutWidth = NOT_LAID_OUT;

	private final Scroller scroller;
	private int lastScrollerY;
	/** True while the scroller brings the wheel to rest, false during a fling. */
	private boolean settling;
	/** True from the first move of a touch scroll until the wheel is at rest again. */
	private boolean touchScrolling;

	private VelocityTracker velocityTracker;
	private float downY;
	private float lastTouchY;
	private boolean dragging;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	private final Paint bandPaint = new Paint();
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollingListener> scrollingListeners = new ArrayList<OnWheelScrollingListener>();
	private final List<OnWheelItemSelectedListener> itemSelectedListeners = new ArrayList<OnWheelItemSelectedListener>();

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int dy = y - lastScrollerY;
			lastScrollerY = y;
			if (dy != 0) {
				doScroll(dy);
			}
			if (running && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (!settling && scrollingOffset != 0) {
				settle();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		bandPaint.setColor(BAND_COLOR);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(2);
	}

	/**
	 * Number of items the wheel is tall when its height is not given by the layout.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		itemsInvalid = true;
		requestLayout();
		invalidate();
	}

	/**
	 * Replaces the adapter. The current item index is kept. The adapter is not asked for its items
	 * until the wheel is measured or drawn.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		itemViews.clear();
		itemsInvalid = true;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		itemsInvalid = true;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index the current item. An index out of range wraps round on a cyclic wheel and is
	 * ignored otherwise. Animated, the wheel scrolls there (the short way round when cyclic) and
	 * the current item changes as each item passes the middle; a wheel not yet drawn, or not in a
	 * window, jumps instead.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = wrap(index, count);
		}
		if (index == currentItem) {
			return;
		}
		// from an item the adapter no longer has (a shorter adapter was set) it jumps as well
		if (animated && itemHeight > 0 && !dragging && isAttachedToWindow() && currentItem < count) {
			int delta = index - currentItem;
			if (isCyclic && Math.abs(delta) > count / 2) {
				delta -= delta > 0 ? count : -count;
			}
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			startScroller(-delta * itemHeight - scrollingOffset, SCROLL_DURATION);
			return;
		}
		if (!dragging) {
			scroller.forceFinished(true);
			scrollingOffset = 0;
		}
		changeCurrentItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollingListener listener) {
		scrollingListeners.add(listener);
	}

	public void addItemSelectedListener(OnWheelItemSelectedListener listener) {
		itemSelectedListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		int i = index % count;
		return i < 0 ? i + count : i;
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		itemsInvalid = true;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	/**
	 * Fills itemsLayout with the views for the current item and enough items either side to cover
	 * the wheel while it scrolls.
	 */
	private void buildItems() {
		itemsLayout.removeAllViews();
		itemsInvalid = false;
		layoutWidth = NOT_LAID_OUT;
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int half = visibleItems / 2 + 1;
		int from = currentItem - half;
		int to = currentItem + half;
		if (!isCyclic) {
			from = Math.max(from, 0);
			to = Math.min(to, count - 1);
		}
		SparseArray<View> old = itemViews;
		itemViews = new SparseArray<View>();
		firstPosition = from;
		for (int position = from; position <= to; position++) {
			int index = wrap(position, count);
			View convertView = old.get(index);
			// On a short cyclic wheel an index can show twice; a view goes in once only.
			old.remove(index);
			View view = viewAdapter.getItem(index, convertView, itemsLayout);
			itemsLayout.addView(view);
			itemViews.put(index, view);
		}
	}

	/**
	 * Measures and lays out itemsLayout at the given width (or at the width it wants if negative)
	 * and takes the item height from it.
	 */
	private void layoutItems(int width) {
		if (itemsInvalid) {
			buildItems();
		}
		if (itemsLayout.getChildCount() == 0 || (width == layoutWidth && !itemsLayout.isLayoutRequested())) {
			return;
		}
		int widthSpec = width < 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
		layoutWidth = width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int padding = getPaddingLeft() + getPaddingRight();

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			layoutItems(-1);
			width = Math.max(itemsLayout.getMeasuredWidth() + padding, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		layoutItems(Math.max(width - padding, 0));

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		layoutItems(Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0));
		int centreTop = (getHeight() - itemHeight) / 2;

		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate(getPaddingLeft(), centreTop + (firstPosition - currentItem) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		// the band that marks the current item
		canvas.drawRect(0, centreTop, getWidth(), centreTop + itemHeight, bandPaint);
		canvas.drawLine(0, centreTop, getWidth(), centreTop, linePaint);
		canvas.drawLine(0, centreTop + itemHeight, getWidth(), centreTop + itemHeight, linePaint);
	}

	/**
	 * Moves the items by dy pixels (down if positive). Each time an item crosses the middle it
	 * becomes the current item. A non-cyclic wheel stops half an item past its ends.
	 */
	private void doScroll(int dy) {
		scrollingOffset += dy;
		int count = getItemsCount();
		if (itemHeight <= 0 || count == 0) {
			invalidate();
			return;
		}
		int steps = (int) Math.floor((scrollingOffset + itemHeight / 2f) / itemHeight);
		int target = currentItem - steps;
		if (isCyclic) {
			target = wrap(target, count);
		} else {
			if (target < 0) {
				target = 0;
			} else if (target > count - 1) {
				target = count - 1;
			}
			steps = currentItem - target;
		}
		scrollingOffset -= steps * itemHeight;
		if (!isCyclic) {
			int limit = itemHeight / 2;
			if ((target == 0 && scrollingOffset > limit) || (target == count - 1 && scrollingOffset < -limit)) {
				scrollingOffset = scrollingOffset > 0 ? limit : -limit;
				// a fling ends at the end of the wheel
				if (!settling) {
					scroller.forceFinished(true);
				}
			}
		}
		if (target != currentItem) {
			changeCurrentItem(target);
		} else {
			invalidate();
		}
	}

	private void startScroller(int distance, int duration) {
		settling = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, distance, duration);
		postOnAnimation(scrollStep);
	}

	/**
	 * Scrolls the few pixels left so the current item is exactly in the middle.
	 */
	private void settle() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		startScroller(-scrollingOffset, SETTLE_DURATION);
	}

	private void fling(int velocityY) {
		settling = false;
		lastScrollerY = 0;
		scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		postOnAnimation(scrollStep);
	}

	private void finishScrolling() {
		scrollingOffset = 0;
		invalidate();
		if (touchScrolling) {
			touchScrolling = false;
			for (OnWheelScrollingListener listener : new ArrayList<OnWheelScrollingListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private void startTouchScrolling() {
		if (!touchScrolling) {
			touchScrolling = true;
			for (OnWheelScrollingListener listener : new ArrayList<OnWheelScrollingListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * Tells the item-selected listeners about the item under y, if there is one.
	 */
	private void selectItemAt(float y) {
		int count = getItemsCount();
		if (itemHeight <= 0 || count == 0) {
			return;
		}
		int centreTop = (getHeight() - itemHeight) / 2;
		int position = currentItem + (int) Math.floor((y - centreTop - scrollingOffset) / itemHeight);
		if (isCyclic) {
			position = wrap(position, count);
		} else if (position < 0 || position >= count) {
			return;
		}
		for (OnWheelItemSelectedListener listener : new ArrayList<OnWheelItemSelectedListener>(itemSelectedListeners)) {
			listener.onItemSelected(this, position);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// a touch stops any scrolling; the wheel settles again on release
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			downY = y;
			lastTouchY = y;
			dragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				lastTouchY = y;
				startTouchScrolling();
			}
			if (dragging) {
				int dy = (int) (y - lastTouchY);
				if (dy != 0) {
					lastTouchY += dy;
					doScroll(dy);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					fling(velocity);
				} else {
					settle();
				}
			} else if (scrollingOffset != 0 || touchScrolling) {
				// the tap only stopped a scroll
				settle();
			} else {
				selectItemAt(y);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			settle();
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}
