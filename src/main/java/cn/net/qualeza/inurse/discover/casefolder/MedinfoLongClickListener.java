/*
 * Records the long-pressed row as the activity's selectedPosition. It returns false, leaving the
 * long press unconsumed so any further long-press handling still runs.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;
import android.widget.AdapterView;

class MedinfoLongClickListener implements AdapterView.OnItemLongClickListener {
    final MedinfoViewActivity activity;

    MedinfoLongClickListener(MedinfoViewActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedPosition = position;
        return false;
    }

}
