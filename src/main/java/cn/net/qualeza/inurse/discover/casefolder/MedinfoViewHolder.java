package cn.net.qualeza.inurse.discover.casefolder;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * References to one list row's views and buttons, tied to the adapter that built it.
 */
class MedinfoViewHolder {
    final MedinfoListAdapter adapter;
    LinearLayout rowLayout;
    TextView nameView;
    Button moreButton;
    LinearLayout detailLayout;
    TextView startDateView;
    TextView endDateView;
    TextView dosageView;
    Button editButton;
    Button deleteButton;
    Button saveButton;
    Button cancelButton;

    MedinfoViewHolder(MedinfoListAdapter adapter) {
        this.adapter = adapter;
    }
}
