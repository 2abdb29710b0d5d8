/*
 * Handles an item being selected on a wheel by scrolling that same wheel to the item with
 * animation. This makes it the current item that WheelCommonFActivity later reads in wheel_select.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.OnWheelItemSelectedListener;
import cn.net.qualeza.inurse.wheel.WheelView;

class WheelCommonFListener implements OnWheelItemSelectedListener
{
	 
	final WheelCommonFActivity activity;
	 
	WheelCommonFListener(WheelCommonFActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(WheelView wheel, final int itemIndex) {
		wheel.setCurrentItem(itemIndex, true);
	}
	
}
