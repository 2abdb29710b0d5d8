/*
 * Caches the widgets of one DailyInfoAdapter row, including its checkbox and nested grid, for view
 * reuse.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.qualeza.inurse.MyGridView;

public final class GridViewHolder {

    final DailyInfoAdapter adapter;

    public GridViewHolder(DailyInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView image;

    public TextView title;

    public TextView detail;

    public CheckBox checkBox;

    public MyGridView gridView;
}
