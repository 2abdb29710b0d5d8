package cn.net.qualeza.inurse.dailyinfo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Widget cache for DailyInfoSummaryAdapter rows, stored as the row view's tag.
 */
public final class DailyInfoViewHolder {

    final DailyInfoSummaryAdapter adapter;

    public DailyInfoViewHolder(
            DailyInfoSummaryAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView image;
    
    public TextView title;
    
    public TextView detail;
}
