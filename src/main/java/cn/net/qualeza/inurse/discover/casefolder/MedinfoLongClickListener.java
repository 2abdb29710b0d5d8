package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;
import android.widget.AdapterView;

class MedinfoLongClickListener implements AdapterView.OnItemLongClickListener {
    final MedinfoViewActivity activity;

    MedinfoLongClickListener(cn.net.qualeza.inurse.discover.casefolder.MedinfoViewActivity paramMedinfoViewActivity) {
        activity = paramMedinfoViewActivity;
    }

    /**
     * Stores the pressed row so later handlers know which item is meant. Returning false leaves
     * the long press unconsumed, so the list goes on to its context menu.
     */
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        activity.selectedPosition = paramInt;
        return false;
    }

}
