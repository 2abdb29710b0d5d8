/*
 * Lists six family role icons with titles, and swaps in a selected icon for the row at
 * selectedPosition. The constructor builds every item at once from CaseConfig.familyRoles and the
 * gender passed in. getView only reads the items back.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.utilities.CaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the images & titles of the family roles
 */
public class FamilyIconAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private Context context;
	/**
	 * 100 lies beyond the six items, so no icon starts selected.
	 */
	public int selectedPosition = 100;

	// 1: male 0: female
	private String gender;

	public FamilyIconAdapter(Context context, String gender) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.gender = gender;
		this.loadItems();
	}

	/**
	 * familyRoles must hold at least six entries. Gender "1" replaces slot 2 with the user's own
	 * icons and title, and gender "0" replaces slot 3; any other value keeps all six role entries.
	 * For gender "0", slot 3 becomes f19mum with f23mum_sel and title 我. Slot 2 then gets
	 * familyRoles[2] with f16grandpa + 2 and f20grandpa_sel + 2.
	 */
	public void loadItems() {

		items = new ArrayList<Map<String, Object>>();
		items.clear();

		for (int index = 0; index < 6; index++) {

			Map<String, Object> map = new HashMap<String, Object>();
			
			if(index==2 && gender.equals("1")){
				map.put("img", R.drawable.f18dad);
				map.put("imgsel", R.drawable.f22dad_sel);
				map.put("title", "我");
			}else if(index==3 && gender.equals("0")){
				map.put("img", R.drawable.f19mum);
				map.put("imgsel", R.drawable.f23mum_sel);
				map.put("title", "我");
			}else{
				map.put("title", CaseConfig.familyRoles[index]);
				// role icons are consecutive drawable ids
				map.put("img", R.drawable.f16grandpa + index);
				map.put("imgsel", R.drawable.f20grandpa_sel + index);
			}
			items.add(map);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IconViewHolder holder;

		if (convertView == null) {

			holder = new IconViewHolder(this);

			convertView = inflater.inflate(R.layout.family_acc_listitem, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.acc_img);
			holder.title = (TextView) convertView.findViewById(R.id.acc_title);

			convertView.setTag(holder);

		} else {

			holder = (IconViewHolder) convertView.getTag();

		}
		
		// The ids are stored as Integers, and parsing their string form gives back the resource
		// id.
		if (selectedPosition == position) {
			holder.icon.setBackgroundResource(Integer.parseInt(items.get(position).get("imgsel").toString()));
		}else{
			holder.icon.setBackgroundResource(Integer.parseInt(items.get(position).get("img").toString()));
		}
		
		
		holder.title.setText(items.get(position).get("title").toString());

		return convertView;
	}

}
