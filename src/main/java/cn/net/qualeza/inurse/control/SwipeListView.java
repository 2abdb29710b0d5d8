/*
 * A ListView whose rows slide left to reveal a right-side area rightViewWidth pixels wide. On
 * touch down it records the start point and closes any other open row. A move that is mostly
 * horizontal and beyond the threshold is intercepted. onTouchEvent then drags the row with the
 * finger. On release, a new ScrollHandler settles the row fully open or closed.
 */
package cn.net.qualeza.inurse.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.net.qualeza.inurse.R;

/**
 * 左右滑动ListView控件
 * 
 * @ClassName SwipeListView
 * 
 */
public class SwipeListView extends ListView {
	/**
	 * True only while the finger is driving the horizontal scroll of touchedView. It is cleared on
	 * touch down and after release.
	 */
	private boolean animating;
	private View touchedView;
	/**
	 * ScrollHandler reads this and slideThreshold: the duration sets its step size, and the
	 * threshold is the distance below which it jumps straight to the target.
	 */
	final int slideDuration = 100;
	final int slideThreshold = 10; // 最小滑动距离阀值
	private int rightViewWidth;
	private float downX, downY, lastX;
	private boolean vertical;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
		// getDimension returns pixels. 200 applies when the attribute is absent from the layout.
		rightViewWidth = (int) arr.getDimension(R.styleable.swipelistviewstyle_right_width, 200); // 右侧视图宽度，默认200
		arr.recycle();
	}

	/**
	 * 滚动至偏移量为0的状态
	 * 
	 * @param v
	 */
	private void startScroll(View v) {
		// Does nothing until a row has been touched. A null view sends no message.
		if (touchedView == null) {
			return;
		}

		Message m = new ScrollHandler(this).obtainMessage();
		m.obj = v;

		if (v != null) {
			m.arg1 = v.getScrollX();
			m.arg2 = 0;
			m.sendToTarget();
			animating = false;
		}
	}

	/**
	 * 将条目滚动回偏移量为0的位置
	 * 
	 * @param v
	 */
	public void closeItem(View v) {
		startScroll(v);
	}

	/**
	 * 条目删除后将其视图滚回原位，以便复用
	 * 
	 * @param v
	 */
	public void removeItemView(View v) {
		// Jumps to offset 0 without animation, unlike closeItem.
		if (v != null) {
			v.scrollTo(0, 0);
		}
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			vertical = animating = false;
			// pointToPosition gives an adapter position, so subtracting the first visible position
			// turns it into a child index. A touch outside any row gives an index getChildAt
			// answers with null, and swiping stays off for this gesture.
			View view = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			// 触摸其他条目时，先将已打开的条目滚回原位
			if (touchedView != null && touchedView != view) {
				closeItem(touchedView);
			}
			touchedView = view;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchedView != null
				&& Math.abs(ev.getX() - downX) > slideThreshold && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The direction is decided once per gesture. After the first move past the threshold,
		// vertical or animating is set, and the condition below no longer holds. For example, dx
		// 15 and dy 5 make the gesture horizontal.
		float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !animating && !vertical && touchedView != null
				&& Math.max(dx, dy) > slideThreshold) {
			vertical = dy >= dx;
			animating = !vertical;
			if (animating) {
				// 横向滑动时列表不再处理本次触摸（不滚动、不点击、不长按）
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!animating) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving the finger 20 px left raises scrollX by 20. The result is clamped to the
			// range 0 to rightViewWidth, so the row never opens past its right area.
			touchedView.scrollTo(Math.max(0, Math.min(rightViewWidth, touchedView.getScrollX() + (int) (lastX - ev.getX()))), 0);
			lastX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// 松手时超过一半则完全打开，否则滚回原位
			Message m = new ScrollHandler(this).obtainMessage();
			m.obj = touchedView;
			m.arg1 = touchedView.getScrollX();
			// With a width of 200, a release at scrollX 120 opens fully to 200, while a release at
			// 80 closes to 0.
			m.arg2 = m.arg1 > rightViewWidth / 2 ? rightViewWidth : 0;
			m.sendToTarget();
			animating = false;
		}
		return true;
	}

	public void setRightViewWidth(int rightViewWidth) {
		this.rightViewWidth = rightViewWidth;
	}

}
