/*
 * Scrolling listener for WheelTimeActivity that keeps the activity's pending flag true from the
 * start of a scroll until it ends. WheelTimeChangedListener reads that flag.
 */
package cn.net.qualeza.inurse.ui.wheel;

import cn.net.qualeza.inurse.wheel.WheelView;

class WheelTimeScrollingListener implements
			cn.net.qualeza.inurse.wheel.OnWheelScrollingListener {
	
	final WheelTimeActivity activity;
	
		WheelTimeScrollingListener(WheelTimeActivity _activity)
		{
			activity =_activity;
			
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
				activity.pending = true;
					
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
				activity.pending = false;
				// ready is set and then cleared, so it is false when this call returns.
				activity.ready = true;
			
					            activity.ready = false;
					            
					            
		}
		
		
		
	}
