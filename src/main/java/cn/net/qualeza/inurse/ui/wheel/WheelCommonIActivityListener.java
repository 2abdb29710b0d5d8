/*
 * Listener for WheelCommonIActivity that moves the wheel reporting a selection to the selected
 * item index; the stored activity reference is never read.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelCommonIActivityListener implements
			cn.net.qualeza.inurse.wheel.OnWheelItemSelectedListener {
	final WheelCommonIActivity activity;
	
	WheelCommonIActivityListener(WheelCommonIActivity _activity)
	{
		activity =_activity;
		
	}

	@Override
	public void onItemSelected(WheelView wheel, int itemIndex) {
		
		wheel.setCurrentItem(itemIndex,true);
		
	}
}
