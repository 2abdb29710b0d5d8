/*
 * Change listener for a WheelDatewithSettingActivity numeric wheel. It has the activity update
 * days from all three wheels, then installs a new numeric adapter that highlights the wheel's
 * current item.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelDatewithSettingYearChangedListener implements
			cn.net.qualeza.inurse.wheel.OnWheelChangedListener {
		final WheelDatewithSettingActivity activity;
		
		WheelDatewithSettingYearChangedListener(WheelDatewithSettingActivity _activity)
		{
			activity =_activity;
			
		}
	
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
					activity.updateDays(activity.yearWheel, activity.monthWheel, activity.dayWheel);
					            int currentItem = wheel.getCurrentItem();
					            // The range comes from the activity's minYear and maxYear, read
					            // anew on every change.
					            wheel.setViewAdapter(new WheelDatewithSettingNumericAdapter(activity,activity.context,activity.minYear,activity.maxYear,currentItem));
					
		}
		
		
		
	}
