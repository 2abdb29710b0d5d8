/*
 * Listener for WheelCommonIwithSettingActivity that moves the wheel reporting a selection to that
 * item index; it keeps the activity reference but never reads it.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelCommonSettingActivityListener implements
			cn.net.qualeza.inurse.wheel.OnWheelItemSelectedListener {
	final WheelCommonIwithSettingActivity activity;
	
	WheelCommonSettingActivityListener(WheelCommonIwithSettingActivity _activity)
	{
		activity =_activity;
		
	}

	@Override
	public void onItemSelected(WheelView wheel, int itemIndex) {
		
		wheel.setCurrentItem(itemIndex,true);
		
	}
}
