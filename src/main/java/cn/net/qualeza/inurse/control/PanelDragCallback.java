package cn.net.qualeza.inurse.control;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Callback of the panel's ViewDragHelper, called while the slideable view is dragged.
 */
class PanelDragCallback extends ViewDragHelper.Callback {
	
	final SlidingUpPanelLayout panel;

	PanelDragCallback(SlidingUpPanelLayout slidingBasePanel){
		panel = slidingBasePanel;
	}

	/**
	 * If dragging is allowed and the view is slideable, try capturing the view
	 */
	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		if(panel.isUnableToDrag)
			return false;

		return ((PanelLayoutParams)child.getLayoutParams()).slideable;
	}

	/**
	 * Clamp the dragged view's vertical position to the panel's slide range.
	 *
	 * @param child the view being dragged
	 * @param top the new vertical offset of the view
	 * @param dy the change in the top offset last reported
	 */
	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {

		final int topBound = panel.getSlidingTop();
		final int bottomBound = panel.slideRange + topBound;

		return Math.min(Math.max(top, topBound), bottomBound);


	}

	/**
	 * Get the size of the sliding panel range in pixels. Since the panel is sliding vertically, we report the pixel
	 * range for vertical sliding here.
	 *
	 * @param child the base panel that is sliding in this layout.
	 */
	@Override
	public int getViewVerticalDragRange(View child) {
		return  panel.slideRange;
	}

	/**
	 * The base pane was captured, meaning that it is being dragged.
	 *
	 * @param capturedPanel the base panel that was captured for dragging.
	 * @param activePointerId the pointer that captured the event
	 */
	@Override
	public void onViewCaptured(View capturedPanel, int activePointerId) {
		panel.setAllChildrenVisible();
	}

	/**
	 * If the base pane previously captured has been released, settle it at the expanded, anchored or collapsed
	 * position depending on the velocity and the current slide offset.
	 *
	 * @param releasedPanel the base panel that has been released
	 * @param xvel the x velocity of the fling
	 * @param yvel the y velocity of the fling
	 */
	@Override
	public void onViewReleased(View releasedPanel, float xvel, float yvel) {
		int top = panel.getSlidingTop();

		// An anchor point is set
		if(panel.anchorPoint != 0) {

			int intermediateAnchor = (int)(panel.anchorPoint * panel.slideRange);
			float intermediateAnchorRatio = (float)intermediateAnchor / panel.slideRange;

			if(yvel > 0 || yvel == 0 && panel.slideOffset >= (1 + intermediateAnchorRatio) / 2) {
				// collapse when flinging down, or when not flinging and the slide offset is past the
				// halfway mark between the anchor and the collapsed position.
				top += panel.slideRange;
			} else if(yvel == 0 && panel.slideOffset < (1 + intermediateAnchorRatio) / 2 && panel.slideOffset >= intermediateAnchorRatio / 2) {
				// settle at the anchor when not flinging and the slide offset lies between the halfway mark
				// towards the expanded position and the halfway mark towards the collapsed position.
				top += panel.anchorPoint * panel.slideRange;
			}
		} else {
			// if there is no anchor point to settle at.
			if(yvel > 0 || yvel == 0 && panel.slideOffset > .5f)
				top += panel.slideRange;
		}

		panel.dragHelper.settleCapturedViewAt(releasedPanel.getLeft(), top);
		panel.invalidate();
	}

	@Override
	public void onViewDragStateChanged(int state) {
		//锚点位置
		int intermediateTop = (int) (panel.anchorPoint * panel.slideRange);
		//空闲状态时根据偏移量回调监听函数
		if (panel.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE){
			if (panel.slideOffset == 0) {
				//展开状态
				if (panel.slideState != PanelState.EXPANDED) {
					panel.updateObscuredViewVisibility();
					panel.dispatchOnPanelExpanded(panel.slideableView);
					panel.slideState = PanelState.EXPANDED;
				}
			} else if (panel.slideOffset == (float)intermediateTop / panel.slideRange) {
				//锚定状态
				if (panel.slideState != PanelState.ANCHORED) {
					panel.updateObscuredViewVisibility();
					panel.dispatchOnPanelAnchored(panel.slideableView);
					panel.slideState = PanelState.ANCHORED;
				}
			} else if (panel.slideState != PanelState.COLLAPSED) {
				//收缩状态
				panel.dispatchOnPanelCollapsed(panel.slideableView);
				panel.slideState = PanelState.COLLAPSED;
			}
		}
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		panel.onPanelDragged(top);
		panel.invalidate();
	}
}
