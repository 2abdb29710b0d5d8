package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;

class ToggleEditClickListenerAlt implements View.OnClickListener {
    final MedinfoListAdapter adapter;

    ToggleEditClickListenerAlt(MedinfoListAdapter medinfoListAdapter) {
        adapter = medinfoListAdapter;
    }

    /**
     * Same as ToggleEditClickListener: ends delete mode and redraws.
     */
    public void onClick(View v) {
        adapter.activity.adapter.setDeleteMode(false);
        adapter.activity.adapter.notifyDataSetChanged();
    }
}
