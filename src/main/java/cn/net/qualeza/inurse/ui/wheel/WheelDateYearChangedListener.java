/*
 * Change listener for a WheelDateActivity numeric wheel: each change makes the activity update
 * days from its three wheels. It then installs a new numeric adapter whose highlighted index is
 * the wheel's current item.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelDateYearChangedListener implements
			cn.net.qualeza.inurse.wheel.OnWheelChangedListener {
		final WheelDateActivity activity;
		
		WheelDateYearChangedListener(WheelDateActivity _activity)
		{
			activity =_activity;
			
		}
	
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
					activity.updateDays(activity.yearWheel, activity.monthWheel, activity.dayWheel);
					            int currentItem = wheel.getCurrentItem();
					            // The 2010 to 2030 range is fixed here, so item index 5 highlights
					            // the sixth value in that range.
					            wheel.setViewAdapter(new WheelDateNumericAdapter(activity,activity.context,2010,2030,currentItem));
					
		}
		
		
		
	}
