/*
 * Holds one row's title, detail and checkbox views plus a text value, tied to the UhbiViewAdapter
 * that created it.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.widget.CheckBox;
import android.widget.TextView;

public class UhbiViewHolder {
	final UhbiViewAdapter parent;
	String text;
	TextView titleView;
	TextView detailView;
	CheckBox checkBox;

	public UhbiViewHolder(UhbiViewAdapter parent)
	{
		this.parent = parent;
	}

	public String getText() {
		return text;
	}

	public TextView getDetailView() {
		return detailView;
	}

}
