/*
 * Builds the long-press context menu for a row: a header and a single delete entry.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

class ContextMenuListener implements View.OnCreateContextMenuListener {

    final DailyInfoAdapter adapter;

    ContextMenuListener(DailyInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作选项");
        // Group 0, item id 0, order 0; whatever handles the selection must match id 0 for delete.
        menu.add(0, 0, 0, "删除");
        Log.i("", "create menu");
    }
}
