/*
 * Handles a long press on a tile. A header or detail tile returns true, which consumes the press,
 * so the grid shows no context menu for it. A photo tile records its photo index and outer row in
 * the adapter and returns false, letting the grid go on to show the context menu.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.MyGridView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CaseFolderGridAdapter gridAdapter;

	GridItemLongClickListener(CaseFolderGridAdapter gridAdapter) {
		this.gridAdapter = gridAdapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View view,
			int position,
			long id) {

		// The pressed tile's parent is the inner grid, whose GridItemTag getView set.
		gridAdapter.gridView = (MyGridView) view.getParent();
		GridItemTag tag = (GridItemTag) gridAdapter.gridView.getTag();
		if ((tag.hasHeader && position == 0)
				|| (tag.hasDetail && tag.hasHeader && position == 1)
				|| (tag.hasDetail && !tag.hasHeader && position == 0)) {
			return true;
		} else {
			// E.g. with header and detail present, tile 3 gives selectedIndex 1.
			gridAdapter.selectedIndex = position;
			if (tag.hasDetail) {
				gridAdapter.selectedIndex--;
			}
			if (tag.hasHeader) {
				gridAdapter.selectedIndex--;
			}
			gridAdapter.pressedPosition = Integer.parseInt(tag.position);
			return false;
		}
	}
}
