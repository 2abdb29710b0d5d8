/*
 * Handles a tap on a row's perfs button. It reads the row position from the button's tag, stores
 * it as selectedPosition, then calls the activity's perfsinput.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;

class MedinfoPerfsClickListener implements View.OnClickListener {
    final MedinfoListAdapter adapter;

    MedinfoPerfsClickListener(MedinfoListAdapter listAdapter) {
        adapter = listAdapter;
    }

    public void onClick(View v) {
        Integer itemIndex = (Integer) v.getTag();
        adapter.activity.selectedPosition = itemIndex.intValue();
        this.adapter.activity.perfsinput(null);
    }


}
