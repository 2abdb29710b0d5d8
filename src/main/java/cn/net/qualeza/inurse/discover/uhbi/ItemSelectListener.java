/*
 * Records which row of the option list was tapped by writing its position into the activity's
 * selectedIndex field, replacing any earlier choice.
 */
package cn.net.qualeza.inurse.discover.uhbi;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements android.widget.AdapterView.OnItemClickListener {
    final UhbiListRadioButtonActivity activity;
    ItemSelectListener(UhbiListRadioButtonActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Stores only the tapped position; the row id is ignored.
        activity.selectedIndex=position;
    }
}
