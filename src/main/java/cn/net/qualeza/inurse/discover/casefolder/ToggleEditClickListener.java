/*
 * Leaves delete mode: it switches the activity's adapter out of delete mode and refreshes the list
 * so every row is rebound in normal mode.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;

class ToggleEditClickListener implements View.OnClickListener {
    final MedinfoListAdapter adapter;

    ToggleEditClickListener(MedinfoListAdapter medinfoListAdapter) {
        adapter = medinfoListAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.adapter.setDeleteMode(false);
        adapter.activity.adapter.notifyDataSetChanged();
    }
}
