/*
 * Caches one outer row's label, inner grid and bitmap list. getView clears the list when a view is
 * reused and refills it, so a single list lives for the life of the view.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.widget.TextView;

import cn.net.qualeza.inurse.MyGridView;

import java.util.ArrayList;

public class GridItemHolder {
	TextView dateView;
	MyGridView gridView;
	ArrayList images;
	final CaseFolderGridAdapter adapter;

	public GridItemHolder(CaseFolderGridAdapter adp) {
		this.adapter = adp;
		images = new ArrayList();
	}
}
