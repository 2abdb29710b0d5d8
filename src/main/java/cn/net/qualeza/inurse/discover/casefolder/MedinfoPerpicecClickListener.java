package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;

class MedinfoPerpicecClickListener implements View.OnClickListener {
    final MedinfoListAdapter adapter;

    MedinfoPerpicecClickListener(MedinfoListAdapter MedinfoListAdapter) {
        adapter = MedinfoListAdapter;
    }

    /**
     * The tag holds the row position set in getView. It is stored as selectedPosition before
     * perpicecinput is called.
     */
    public void onClick(View paramView) {
        Integer itemIndex = (Integer) paramView.getTag();
        adapter.activity.selectedPosition = itemIndex.intValue();

        this.adapter.activity.perpicecinput(null);
    }

}
