/*
 * Change listener for WheelTimeActivity whose onChanged does nothing; the activity reference is
 * kept but never read.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelTimeEmptyChangedListener implements
			cn.net.qualeza.inurse.wheel.OnWheelChangedListener {
	
	final WheelTimeActivity activity;
		
		WheelTimeEmptyChangedListener(WheelTimeActivity _activity)
		{
			activity =_activity;
			
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
					
		}
		
		
		
	}
