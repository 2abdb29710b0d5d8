/*
 * Change listener for a WheelDateActivity wheel: every change, whatever its old and new values,
 * makes the activity run updateDays on its year, month and day wheels.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelDateChangedListener implements
			cn.net.qualeza.inurse.wheel.OnWheelChangedListener {
		final WheelDateActivity activity;
		
		WheelDateChangedListener(WheelDateActivity _activity)
		{
			activity =_activity;
			
		}
	
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
					activity.updateDays(activity.yearWheel, activity.monthWheel, activity.dayWheel);
					
		}
		
		
		
	}
