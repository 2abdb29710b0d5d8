package cn.net.qualeza.inurse.dailyinfo;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DailyInfoAdapter adapter;

    ItemLongClickListener(DailyInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // The last cell is the add button: returning true consumes its long press, so no context
        // menu opens. Other cells store their index in longPressedIndex and return false so the
        // menu still opens.
        if (position == adapter.bitmaps.size() - 1) {
            // 当添加按钮被长按时无作用
            return true;
        } else {
            adapter.longPressedIndex = position;
        }

        return false;
    }

}
