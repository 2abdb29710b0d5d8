/*
 * Builds the context menu for the medicine list: a header titled "operation options" and a single
 * "delete" entry.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.view.ContextMenu;
import android.view.View;

class MedinfoContextMenuListener implements View.OnCreateContextMenuListener {
    final MedinfoViewActivity activity;

    MedinfoContextMenuListener(MedinfoViewActivity activity) {
        this.activity = activity;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作选项");
        // Group, item id and order are all 0, so id 0 identifies the delete entry when a selection
        // is reported.
        menu.add(0, 0, 0, "删除");
    }

}
