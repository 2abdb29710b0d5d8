package cn.net.qualeza.inurse.control;

import android.view.View;

/**
 * If you want to listen for changes to layout panel events, then you can use
 * this interface. A PanelListener allows you to listen to vertical sliding pane events.
 */
 public interface PanelListener {

	/**
	 * Called when a sliding pane's position changes.
	 *
	 * @param panel The child view that was moved
	 * @param slideOffset The new offset of this sliding pane within its range, from 0-1
	 */
	public void onPanelSlide(View panel, float slideOffset);

	/**
	 * Called when a sliding pane becomes slid completely collapsed.
	 *
	 * @param panel The child view that was slid to a collapsed position
	 */
	public void onPanelCollapsed(View panel);

	/**
	 * Called when a sliding pane becomes slid completely expanded.
	 *
	 * @param panel The child view that was slid to a expanded position
	 */
	public void onPanelExpanded(View panel);

	/**
	 * Called when a sliding pane becomes anchored.
	 *
	 * @param panel The child view that was slid to an anchored position
	 */
	public void onPanelAnchored(View panel);
}
