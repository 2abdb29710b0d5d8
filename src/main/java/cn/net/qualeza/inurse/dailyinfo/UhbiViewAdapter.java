/*
 * Shows one row per health code key, with its label, its value and a checkbox. keys fixes the row
 * order and data holds the value for each key. Because getCount comes from data, it lines up with
 * the rows only while data holds exactly the keys in keys. checkedStates maps each row index to a
 * Boolean that starts false, and getView sets each checkbox from it.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.discover.uhbi.HealthCodes;

import java.util.HashMap;
import java.util.Map;

public class UhbiViewAdapter extends BaseAdapter {

	private String[] keys;
	private LayoutInflater inflater;
	private Map data;
	private Context context;
	private HashMap checkedStates;

	public UhbiViewAdapter(Context context, Map data, String[] keys) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.data = data;
		this.keys = keys;
		checkedStates = new HashMap();
		initCheckedStates();
	}

	private void initCheckedStates(){
		for (int i = 0; i < keys.length; i++) {
			getCheckedStates().put(i, false);
		}
	}

	/**
	 * Returns the live map, so changes made by callers show on the next redraw.
	 */
	public HashMap getCheckedStates() {
		return checkedStates;
	}
	
	/**
	 * key is one of keys, not a row index, and the list redraws right after. Adding a key that
	 * is not already there raises getCount.
	 */
	public void updateValue(String key, String valueNew){
		Log.e("UhbiViewAdapter", "pos "+key+"value "+valueNew);
		data.put(key, valueNew);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(keys[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UhbiViewHolder holder;

		if (convertView == null) {

			holder = new UhbiViewHolder(this);

			convertView = inflater.inflate(R.layout.uhbi_listview_layout, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.uhbi_tv_lvname);
			holder.detailView = (TextView) convertView.findViewById(R.id.uhbi_tv_lvinfo);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.uhbi_cb_lvcb);

			convertView.setTag(holder);

		} else {

			holder = (UhbiViewHolder) convertView.getTag();

		}

		// The title comes from HealthCodes.labels by key, and the value comes from data by the
		// same key.
		holder.titleView.setText((CharSequence) HealthCodes.labels.get(keys[position]));
		holder.detailView.setText((CharSequence) data.get(keys[position]));
		// Records the key of the row now bound to this recycled view.
		holder.text = keys[position];
		// 读取到checkbox的处理
		holder.checkBox.setChecked((Boolean) getCheckedStates().get(position));

		return convertView;
	}

}
