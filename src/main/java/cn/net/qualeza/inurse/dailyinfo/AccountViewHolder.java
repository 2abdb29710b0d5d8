package cn.net.qualeza.inurse.dailyinfo;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The ViewHolder for the icon-title modal of the account list.
 */
public final class AccountViewHolder {
	/**
	 * background is the row's left layout. getView tints it to mark the selected row.
	 */
	RelativeLayout background;
	public ImageView icon;
	public TextView title;
	
	final AccountAdapter adapter;

	public AccountViewHolder(AccountAdapter adapter) {
		this.adapter = adapter;
	}

}
