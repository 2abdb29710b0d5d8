package cn.net.qualeza.inurse.dailyinfo;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The ViewHolder for the icon-title modal with a delete area.
 */
public final class DeletableViewHolder {
	/**
	 * leftLayout holds the icon and title. rightLayout is the delete area that getView sizes and
	 * wires for clicks.
	 */
	RelativeLayout leftLayout;
	public ImageView icon;
	public TextView title;
	
	RelativeLayout rightLayout;
	public TextView deleteText;
	
	final DeletableAccountAdapter adapter;

	public DeletableViewHolder(DeletableAccountAdapter adapter) {
		this.adapter = adapter;
	}

}
