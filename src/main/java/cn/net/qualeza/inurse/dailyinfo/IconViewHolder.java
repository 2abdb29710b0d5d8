/*
 * Holds one row's icon and title views for FamilyIconAdapter, kept in the row's tag for reuse.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The ViewHolder for the icon-title modal.
 */
public final class IconViewHolder {
	public ImageView icon;
	public TextView title;
	final FamilyIconAdapter adapter;

	public IconViewHolder(FamilyIconAdapter adapter) {
		this.adapter = adapter;
	}

}
