/*
 * Passes a tapped grid cell's position to MainINurse.onDayClicked and ignores the view and row id.
 */
package cn.net.qualeza.inurse;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final MainINurse activity;
	
	ItemClickListener(MainINurse maininurse) {
		activity = maininurse;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		activity.onDayClicked(position);
	}
}
