package cn.net.qualeza.inurse.wheel;

/**
 * Told when the user taps an item of a wheel. A drag is not a tap.
 */
public interface OnWheelItemSelectedListener {
	/**
	 * @param wheel the wheel that was tapped
	 * @param itemIndex the index of the tapped item
	 */
	void onItemSelected(WheelView wheel, int itemIndex);
}
