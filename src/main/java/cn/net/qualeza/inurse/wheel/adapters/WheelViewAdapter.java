package cn.net.qualeza.inurse.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a WheelView.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * Returns the view of one item. convertView, when not null, is a view this adapter returned
	 * earlier for the same index and may be filled again.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
