/*
 * Caches the widgets of one SymptomInfoAdapter row, kept as the row view's tag for reuse.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * 症状视图保持者，包含图片控件，文本框，多选框部件
 * */
public final class SymptomViewHolder {

	final SymptomInfoAdapter adapter;

	public SymptomViewHolder(SymptomInfoAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView image;

	public TextView title;

	public TextView detail;

	public CheckBox checkBox;

	/**
	 * The two divider lines and the empty-state image are always hidden by getView.
	 */
	public ImageView lineTop;
	public ImageView lineBottom;
	public ImageView emptyImage;

}
