/*
 * Change listener for a WheelDatewithSettingActivity wheel of month names. It first has the
 * activity update days from all three wheels. It then swaps in a new text adapter built with the
 * wheel's current item.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelDatewithSettingMonthChangedListener implements
			cn.net.qualeza.inurse.wheel.OnWheelChangedListener {
		final WheelDatewithSettingActivity activity;
		
		WheelDatewithSettingMonthChangedListener(WheelDatewithSettingActivity _activity)
		{
			activity =_activity;
			
		}
	
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
					activity.updateDays(activity.yearWheel, activity.monthWheel, activity.dayWheel);
					            int currentItem = wheel.getCurrentItem();
					            // The adapter is rebuilt because its highlighted index is set only
					            // in its constructor.
					            wheel.setViewAdapter(new WheelDatewithSettingTextAdapter(activity,activity.context,WheelDatewithSettingActivity.monthNames,currentItem));
					
		}
		
		
		
	}
