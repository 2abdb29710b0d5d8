/*
 * Caches the ImageView of one CaseImageAdapter row so recycled rows skip the lookup.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.widget.ImageView;

class CaseImageHolder {
	ImageView imageView;
	final CaseImageAdapter adapter;

	CaseImageHolder(CaseImageAdapter adapter) {
		this.adapter = adapter;
	}

}
