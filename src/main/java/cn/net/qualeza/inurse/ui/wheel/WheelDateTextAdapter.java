/*
 * Array wheel adapter for WheelDateActivity that shows the given strings at text size 16 and
 * highlights the item whose index was given at construction. getItem records the index being built
 * so configureTextView can tell whether the view belongs to the selected item. The selected item
 * gets the highlight color and a 1.5 horizontal stretch, and every other item gets sans-serif.
 */
package cn.net.qualeza.inurse.ui.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.qualeza.inurse.wheel.adapters.ArrayWheelAdapter;

class WheelDateTextAdapter extends ArrayWheelAdapter{
	
	/**
	 * Item index to highlight, fixed at construction.
	 */
	int selectedIndex =0;
	int position = 0;
	final WheelDateActivity activity;
	
	public WheelDateTextAdapter(WheelDateActivity _activity,Context context, String[] array,int sIndex){
		super(context,array);
		activity =_activity;
		selectedIndex = sIndex;
		setTextSize(16);
	}
	
	@Override
	public View getItem(int index, View cview , ViewGroup parent) {
		 // remember which item is being configured
		 position = index;
		 return super.getItem(index, cview, parent);
	}
	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		// highlight the selected item
		if(position == selectedIndex)
		{
			
			view.setTextColor(0xFF0000F0);
			view.setTextScaleX(1.5f);
			
		}else
		{
			// Only non-selected items get the sans-serif typeface here, so the highlighted item
			// keeps the superclass's typeface.
			view.setTypeface(Typeface.SANS_SERIF);
		}
		
	}

	
}
