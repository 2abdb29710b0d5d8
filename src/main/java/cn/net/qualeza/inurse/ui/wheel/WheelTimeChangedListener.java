/*
 * Change listener for WheelTimeActivity that acts only when the activity's pending flag is false,
 * that is, when no scroll is in progress.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelTimeChangedListener implements
			cn.net.qualeza.inurse.wheel.OnWheelChangedListener {
	
	final WheelTimeActivity activity;
		
		WheelTimeChangedListener(WheelTimeActivity _activity)
		{
			activity =_activity;
			
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (!activity.pending) {
						// ready is set and then cleared, so after this call ready is always false.
						activity.ready = true;
						activity.ready = false;
				    }
					
		}
		
		
		
	}
