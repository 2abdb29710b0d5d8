/*
 * Routes a tap on a tile inside one row's inner grid. The row's flags and label are copied at
 * construction, so they reflect the state when getView bound the row. The row's items list is read
 * fresh on each tap.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.db.entity.CaseEntity;

import java.util.ArrayList;

/**
 * A header tile opens MedinfoViewActivity and a detail tile opens CaseFolderDailyInfoActivity. Any
 * other tile opens the row's photos in CaseImageViewActivity_ViewPager at that photo.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Whether the row starts with a header tile, which is then tile 0.
	 */
	private boolean hasHeader;
	/**
	 * Whether the row has a detail tile, at index 1 after a header or 0 without one.
	 */
	private boolean hasDetail;
	private String dateText;
	int position;
	final CaseFolderGridAdapter gridAdapter;

	public GridItemClickListener(CaseFolderGridAdapter gridAdapter, int i) {
		this.gridAdapter = gridAdapter;
		hasHeader = ((CaseFolderState) gridAdapter.items.get(i)).selected;
		hasDetail = ((CaseFolderState) gridAdapter.items.get(i)).expanded;
		dateText = ((CaseFolderState) gridAdapter.items.get(i)).label;
		position = i;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		if (hasHeader && i == 0) {
			Intent intent = new Intent();
			intent.setClass(gridAdapter.activity,
					MedinfoViewActivity.class);
			intent.putExtra("currentDateIndex", dateText);
			((Activity) gridAdapter.context).startActivityForResult(
					intent,
					3355690);
		} else if (hasHeader && hasDetail && i == 1) {
			Intent intent = new Intent();
			intent.setClass(gridAdapter.activity,
					CaseFolderDailyInfoActivity.class);
			intent.putExtra("currentDateIndex", dateText);
			((Activity) gridAdapter.context).startActivityForResult(
					intent,
					7863219);
		} else if (hasDetail && !hasHeader && i == 0) {
			Intent intent = new Intent();
			intent.setClass(gridAdapter.activity,
					CaseFolderDailyInfoActivity.class);
			intent.putExtra("currentDateIndex", dateText);
			((Activity) gridAdapter.context).startActivityForResult(
					intent,
					7863219);
		} else {
			// Photo tap: strip the leading tiles to turn the tile index into an index into the
			// row's items.
			ArrayList current = ((CaseFolderState) gridAdapter.items
					.get(position)).items;
			// E.g. with both flags, tile 4 becomes index 2, the third photo.
			if (hasHeader) {
				i--;
			}
			if (hasDetail) {
				i--;
			}
			// The folder's photos open in the in-app pager at the tapped one (a file:// URI may
			// not be handed to another app).
			ArrayList<String> paths = new ArrayList<String>();
			// Paths use the same img plus title concatenation as the thumbnail loader.
			for (Object data : current) {
				paths.add(((CaseEntity) data).img + ((CaseEntity) data).title);
			}
			Intent it = new Intent(gridAdapter.activity, CaseImageViewActivity_ViewPager.class);
			it.putStringArrayListExtra("path", paths);
			it.putExtra("index", i);
			((Activity) gridAdapter.context).startActivityForResult(
					it,
					9978653);
		}
	}

}
