package cn.net.qualeza.inurse.dailyinfo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Widget cache for DailyInfoAdapter2 rows, stored as the row view's tag.
 */
public final class DailyInfoViewHolder {

    final DailyInfoAdapter2 adapter;

    public DailyInfoViewHolder(
            DailyInfoAdapter2 adapter) {
        this.adapter = adapter;
    }

    public ImageView image;
    
    public TextView title;
    
    public TextView detail;
}
