/*
 * Builds the context menu for a pressed grid tile: a title and one delete entry whose group, id
 * and order are all 0. Header and detail tiles never reach here, because the long-click listener
 * consumes their press.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.view.ContextMenu;
import android.view.View;

class GridContextMenuListener implements View.OnCreateContextMenuListener {
	final CaseFolderGridAdapter gridAdapter;

	GridContextMenuListener(CaseFolderGridAdapter gridAdapter) {
		this.gridAdapter = gridAdapter;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu,
			View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作选项");
		menu.add(0,
				0,
				0,
				"删除");
	}
}
