/*
 * Numeric wheel adapter for WheelDateActivity that draws every item in sans-serif at text size 16
 * and draws one item, chosen at construction, in the highlight color and stretched 1.5 times
 * horizontally. getItem records the index being built, and configureTextView compares it with the
 * selected index. This relies on the superclass calling configureTextView while getItem builds
 * that item.
 */
package cn.net.qualeza.inurse.ui.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.qualeza.inurse.wheel.adapters.NumericWheelAdapter;

class WheelDateNumericAdapter extends NumericWheelAdapter{
	/**
	 * Item index to highlight; it is compared with wheel item indices, not with the displayed
	 * numbers, and never changes after construction.
	 */
	int selectedIndex =0;
	/**
	 * Index of the item most recently passed to getItem; it is valid only while that item is being
	 * built.
	 */
	int position = 0;
	final WheelDateActivity activity;
	
	public WheelDateNumericAdapter(WheelDateActivity _activity,Context context, int minValue, int maxValue,int sIndex){
		super(context, minValue, maxValue);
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
			
		}
		
		view.setTypeface(Typeface.SANS_SERIF);
		
	}
	
}
