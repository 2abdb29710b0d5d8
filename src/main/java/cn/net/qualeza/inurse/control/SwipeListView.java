package cn.net.qualeza.inurse.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.net.qualeza.inurse.SwipeListViewStyleable;

/**
 * 左右滑动ListView控件
 * 
 * @ClassName SwipeListView
 * 
 */
public class SwipeListView extends ListView {
	private boolean animating;
	private View touchedView;
	final int slideDuration = 100;
	final int slideThreshold = 10; // 最小滑动距离阀值
	private int rightViewWidth;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray arr = context.obtainStyledAttributes(attrs, SwipeListViewStyleable.swipelistviewstyle);
		rightViewWidth = (int) arr.getDimension(0, 200); // 右侧视图宽度，默认200
		arr.recycle();
	}

	/**
	 * 滚动至偏移量为0的状态
	 * 
	 * @param v
	 */
	private void startScroll(View v) {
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
	public void openItem(View v) {
		startScroll(v);
	}

	/**
	 * 条目删除后将其视图滚回原位，以便复用
	 * 
	 * @param v
	 */
	public void removeItemView(View v) {
		if (v != null) {
			v.scrollTo(0, 0);
		}
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public void setRightViewWidth(int rightViewWidth) {
		this.rightViewWidth = rightViewWidth;
	}

}
