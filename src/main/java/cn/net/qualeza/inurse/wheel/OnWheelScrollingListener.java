package cn.net.qualeza.inurse.wheel;

/**
 * Told when a touch scroll of a wheel starts, and when it has come to rest on an item.
 */
public interface OnWheelScrollingListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
