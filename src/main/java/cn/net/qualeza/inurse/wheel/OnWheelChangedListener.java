package cn.net.qualeza.inurse.wheel;

/**
 * Told every time the current item of a wheel changes, whether by touch or by setCurrentItem.
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel the wheel whose current item changed
	 * @param oldValue the item index before the change
	 * @param newValue the item index now current
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
