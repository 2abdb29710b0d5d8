/*
 * Measures and positions two children and converts the panel's vertical position to slideOffset
 * and back. onMeasure picks the second child as slideableView. onLayout derives slideRange from
 * the measured sizes and places the panel at slidingTop plus slideOffset times slideRange. Touch
 * events go through dragHelper, whose callback reports new tops through onPanelDragged and the
 * dispatch methods, and computeScroll keeps settle animations running frame by frame. Because
 * slideOffset outlives layouts, a relayout keeps the panel at the same fraction of its range
 * rather than at the same pixel top.
 */
package cn.net.qualeza.inurse.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上拉面板：第一个子视图是主内容，第二个子视图是停靠在底部、可以上下拖动的面板。
 * 收起时面板只露出panelHeight高；展开时面板的底边与本布局的底边对齐，顶边最高到本布局的顶边；
 * 设了锚点时还可以停在两者之间。拖动由ViewDragHelper和PanelDragCallback完成。
 * slideOffset表示面板的位置：0为展开，1为收起，锚点为anchorPoint。
 */
public class SlidingUpPanelLayout extends ViewGroup {

	// 松手时低于这个速度（dp/s）的滑动按没有甩动处理
	private static final int MIN_FLING_VELOCITY = 400;
	/**
	 * Converted to pixels in the constructor and used as the height of the band drawn above the
	 * panel's top edge.
	 */
	private static final int SHADOW_HEIGHT = 4; // dp

	/**
	 * Starts in dp and the constructor converts it to pixels, but setPanelHeight takes pixels
	 * directly and does not scale them.
	 */
	private int panelHeight = 68;
	private int shadowHeight;
	private Drawable shadowDrawable;
	private boolean enableDragViewTouchEvents = false;
	private PanelListener panelListener;

	/**
	 * Reset on every onMeasure, and null before the first measure or with fewer than two children;
	 * touch handling and drawing fall back to plain ViewGroup behaviour while it is null.
	 */
	View slideableView;
	PanelState slideState = PanelState.COLLAPSED;
	float slideOffset = 1.0f;
	/**
	 * 面板从展开到收起移动的像素数
	 */
	int slideRange;
	float anchorPoint = 0.f;
	boolean isUnableToDrag;
	final ViewDragHelper dragHelper;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final float density = context.getResources().getDisplayMetrics().density;
		panelHeight = (int) (panelHeight * density + 0.5f);
		// Adding 0.5 before truncating rounds to the nearest pixel: 4 dp at density 1.375 is 5.5,
		// plus 0.5 is 6.0, so 6 px instead of the 5 that truncation alone gives.
		shadowHeight = (int) (SHADOW_HEIGHT * density + 0.5f);
		// A sensitivity of 0.5 makes ViewDragHelper use twice its default touch slop before a drag
		// starts.
		dragHelper = ViewDragHelper.create(this, 0.5f, new PanelDragCallback(this));
		dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
	}

	/**
	 * 收起时面板露出的高度（像素）
	 */
	public void setPanelHeight(int height) {
		panelHeight = height;
		// Both the content height and slideRange depend on panelHeight, so a new measure and
		// layout are needed.
		requestLayout();
	}

	/**
	 * true时面板里的子视图照常收到点击，只有拖动超过触摸阈值才开始拖面板；
	 * false时按在面板上的触摸一开始就由本布局接管，面板只作拖动把手。
	 */
	public void setEnableDragViewTouchEvents(boolean enabled) {
		enableDragViewTouchEvents = enabled;
	}

	public void setPanelSlideListener(PanelListener listener) {
		panelListener = listener;
	}

	/**
	 * 画在面板顶边之上的阴影
	 */
	public void setShadowDrawable(Drawable drawable) {
		shadowDrawable = drawable;
		invalidate();
	}

	/**
	 * 锚点，0到1之间的slideOffset；0表示没有锚点
	 */
	public void setAnchorPoint(float anchorPoint) {
		this.anchorPoint = anchorPoint;
	}

	/**
	 * 展开时面板的顶边
	 */
	int getSlidingTop() {
		if (slideableView == null) {
			return getPaddingTop();
		}
		// The expanded panel is bottom-aligned, but a panel taller than the padded area is clamped
		// so its top stops at the top padding. Example: measured height 1000, no padding and a
		// panel 600 tall give 400.
		return Math.max(getPaddingTop(), getMeasuredHeight() - getPaddingBottom() - slideableView.getMeasuredHeight());
	}

	void onPanelDragged(int top) {
		// This inverts the placement done in onLayout. With slidingTop 400 and slideRange 498, a
		// top of 649 gives 249 / 498 = 0.5.
		slideOffset = (float) (top - getSlidingTop()) / slideRange;
		if (panelListener != null) {
			panelListener.onPanelSlide(slideableView, slideOffset);
		}
	}

	void dispatchOnPanelExpanded(View panel) {
		if (panelListener != null) {
			panelListener.onPanelExpanded(panel);
		}
	}

	void dispatchOnPanelAnchored(View panel) {
		if (panelListener != null) {
			panelListener.onPanelAnchored(panel);
		}
	}

	void dispatchOnPanelCollapsed(View panel) {
		if (panelListener != null) {
			panelListener.onPanelCollapsed(panel);
		}
	}

	/**
	 * 不透明的面板把主内容完全盖住时把主内容设为INVISIBLE，省去它的绘制
	 */
	void updateObscuredViewVisibility() {
		// Both a content child and a panel are needed; with fewer children slideableView is null
		// after measuring.
		if (getChildCount() < 2) {
			return;
		}
		View content = getChildAt(0);
		Drawable background = slideableView.getBackground();
		// Only an opaque background counts, because a translucent or missing one lets the content
		// show through. The panel must also reach or pass all four content edges.
		boolean covered = background != null && background.getOpacity() == PixelFormat.OPAQUE
				&& slideableView.getLeft() <= content.getLeft() && slideableView.getTop() <= content.getTop()
				&& slideableView.getRight() >= content.getRight() && slideableView.getBottom() >= content.getBottom();
		content.setVisibility(covered ? INVISIBLE : VISIBLE);
	}

	/**
	 * 开始拖动时把被遮住而隐藏的子视图重新显示出来
	 */
	void setAllChildrenVisible() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == INVISIBLE) {
				child.setVisibility(VISIBLE);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int layoutHeight = height - getPaddingTop() - getPaddingBottom();

		// Cleared before the loop so that a removed second child does not stay registered as the
		// panel.
		slideableView = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			PanelLayoutParams lp = (PanelLayoutParams) child.getLayoutParams();
			// The role comes from the index alone: child 1 is the panel, and every other child is
			// measured and placed as content.
			lp.slideable = i == 1;
			// 主内容只占面板收起后剩下的高度
			int availableHeight = lp.slideable ? layoutHeight : layoutHeight - panelHeight;
			if (lp.slideable) {
				slideableView = child;
			}
			int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
					getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
			// The EXACTLY spec lets match_parent fill the available height and caps wrap_content
			// at it. Padding was already taken out of layoutHeight, hence the 0. Example: height
			// 1000, no padding and panelHeight 102 give content 898 and a panel of up to 1000.
			int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY),
					0, lp.height);
			child.measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int slidingTop = getSlidingTop();
		if (slideableView != null) {
			int collapsedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
			// Example: measured height 1000 and panelHeight 102 give collapsedTop 898; with
			// slidingTop 400, slideRange is 498. The result is 0 when the panel is shorter than
			// panelHeight.
			slideRange = Math.max(0, collapsedTop - slidingTop);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			PanelLayoutParams lp = (PanelLayoutParams) child.getLayoutParams();
			// At slideOffset 1 the top is slidingTop plus slideRange, which is collapsedTop, so
			// only panelHeight shows; at 0 the top is slidingTop.
			int top = lp.slideable ? slidingTop + Math.round(slideOffset * slideRange) : getPaddingTop();
			int left = getPaddingLeft() + lp.leftMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		// With no panel there is nothing to drag, so any drag in progress is dropped.
		if (!isEnabled() || slideableView == null) {
			dragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			// A finished or cancelled gesture releases any capture, so the next gesture starts
			// fresh.
			dragHelper.cancel();
			return false;
		}
		boolean interceptTap = false;
		if (action == MotionEvent.ACTION_DOWN) {
			// 只有按在面板上才能拖动
			isUnableToDrag = !dragHelper.isViewUnder(slideableView, (int) ev.getX(), (int) ev.getY());
			interceptTap = !isUnableToDrag && !enableDragViewTouchEvents;
		}
		// Intercepting on the down event sends the rest of the gesture to onTouchEvent. Otherwise
		// interception waits until dragHelper sees a drag past its slop.
		return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || slideableView == null) {
			return super.onTouchEvent(ev);
		}
		dragHelper.processTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming to this layout.
		return true;
	}

	@Override
	public void computeScroll() {
		// While the helper is still settling, another frame is requested, and this repeats until
		// the helper reports it is done.
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && slideableView != null) {
			int top = slideableView.getTop();
			// The shadow fills the shadowHeight pixels just above the panel's current top. It is
			// drawn after the children, so it lies over the content.
			shadowDrawable.setBounds(slideableView.getLeft(), top - shadowHeight, slideableView.getRight(), top);
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new PanelLayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Margins are kept when the incoming params carry them.
		return p instanceof MarginLayoutParams ? new PanelLayoutParams((MarginLayoutParams) p) : new PanelLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof PanelLayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PanelLayoutParams(getContext(), attrs);
	}
}
