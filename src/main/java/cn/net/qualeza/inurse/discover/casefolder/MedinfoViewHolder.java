/*
 * Groups the text views, buttons and layouts that make up one medicine row, together with the
 * adapter that owns it; it carries no logic of its own.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class MedinfoViewHolder {
    final MedinfoListAdapter adapter;
    LinearLayout shadeLayout;
    TextView dateView;
    Button deleteButton;
    LinearLayout deleteLayout;
    TextView barcodeView;
    TextView firmView;
    TextView nameView;
    Button beginDateButton;
    Button endDateButton;
    Button perfsButton;
    Button perPieceButton;

    MedinfoViewHolder(MedinfoListAdapter adapter) {
        this.adapter = adapter;
    }
}
