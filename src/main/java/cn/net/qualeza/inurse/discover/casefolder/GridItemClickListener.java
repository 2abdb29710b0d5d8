package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.db.entity.CaseEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * A header tile opens MedinfoViewActivity and a detail tile opens CaseFolderDailyInfoActivity. Any
 * other tile opens its image file with ACTION_VIEW.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	private boolean hasHeader;
	private boolean hasDetail;
	private String dateText;
	int position;
	final CaseFolderGridAdapter gridAdapter;

	/**
	 * Flags and label are copied from row i when the row is bound. They stay in step because
	 * getView creates a new listener on every bind.
	 */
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
			// This extra carries the row's label text, not a number.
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
			ArrayList current = ((CaseFolderState) gridAdapter.items
					.get(position)).items;
			// Same mapping as the long press: with header and detail present, tile 2 maps to items
			// index 0.
			if (hasHeader) {
				i--;
			}
			if (hasDetail) {
				i--;
			}
			CaseEntity data = (CaseEntity) current.get(i);
			Intent it = new Intent(Intent.ACTION_VIEW);
			String fullPath = data.img + data.title;
			Uri fileUri = Uri.fromFile(new File(fullPath));
			it.setDataAndType(fileUri, "image/*");
			((Activity) gridAdapter.context).startActivityForResult(
					it,
					9978653);
		}
	}

}
