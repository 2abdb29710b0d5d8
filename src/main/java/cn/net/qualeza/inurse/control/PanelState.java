package cn.net.qualeza.inurse.control;

/**
 * Indicates the state the sliding up panel is in
 */
 enum PanelState {
	EXPANDED,
	COLLAPSED,
	ANCHORED
}
