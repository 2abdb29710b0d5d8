/*
 * Handles a tap on a row's per-piece button. It reads the row position from the button's tag,
 * stores it as selectedPosition, then calls the activity's perpicecinput.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;

class MedinfoPerpicecClickListener implements View.OnClickListener {
    final MedinfoListAdapter adapter;

    MedinfoPerpicecClickListener(MedinfoListAdapter listAdapter) {
        adapter = listAdapter;
    }

    public void onClick(View v) {
        Integer itemIndex = (Integer) v.getTag();
        adapter.activity.selectedPosition = itemIndex.intValue();

        this.adapter.activity.perpicecinput(null);
    }

}
