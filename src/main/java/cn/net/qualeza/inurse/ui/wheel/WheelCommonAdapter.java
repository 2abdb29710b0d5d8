/*
 * Supplies the rows of WheelCommonActivity's wheel by reading that activity's values array on
 * every call, so the count and the text follow whatever onCreate stored. Each row uses
 * R.layout.country_layout, and the text is written into its R.id.country_name view.
 */
package cn.net.qualeza.inurse.ui.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.wheel.adapters.AbstractWheelTextAdapter;

class WheelCommonAdapter extends AbstractWheelTextAdapter
{ 
	final WheelCommonActivity activity;
	 
	protected WheelCommonAdapter(WheelCommonActivity activity,Context context) {
		super(context, R.layout.country_layout, 0);
		this.activity = activity;
		setItemTextResource(R.id.country_name);
	}

	@Override
	public int getItemsCount() {
		// Not copied, so values must be non-null before the wheel first asks for a count.
		return activity.values.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return activity.values[index];
	}
}
