/*
 * Builds an editable family account list in which every row has a content area on the left and a
 * delete area on the right. loadFamily lays out the user's own row, then one row per stored
 * relation, then a final add-account row, so getCount is the relation count plus two. getView
 * sizes the right area to the itemWidth passed in and stretches the left area. It also attaches a
 * RowClickListener that reports taps on the delete area, with the row position, to the listener
 * set through setItemClickListener.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.UserRelationDao;
import cn.net.qualeza.inurse.db.entity.FamilyAccountEntity;
import cn.net.qualeza.inurse.utilities.CaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeletableAccountAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List members;
	private Context context;
	private String uid;

	public List rows;
	private UserRelationDao dao;

	public ListView listView; 

	private String role;

	/**
	 * Width in pixels given to each row's right-hand delete area; it stays 0 until the constructor
	 * sets it.
	 */
	private int itemWidth = 0;
	
	/**
	 * Receives delete-area taps; while this is null, RowClickListener drops each tap.
	 */
	DeleteAreaClickListener itemClickListener= null;
	
	
	public Map getRow(int pos){
		return (Map<String, Object>) rows.get(pos);
	}
	
	public void setItemClickListener(DeleteAreaClickListener itemClickListener) {  
        this.itemClickListener = itemClickListener;  
    }
	
	
	public DeletableAccountAdapter(Context context, String role, int itemWidth) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.rows = new ArrayList();
		this.dao = new UserRelationDao(context);
		// 用于区分父子图标
		this.role = role;
		this.itemWidth = itemWidth;
	}

	public void loadFamily(String uid) {

		this.members = dao.getUserRelations(uid);
		this.uid = uid;

		this.rows.clear();

		Map<String, Object> row = new HashMap<String, Object>();
		row.put("uid", uid);
		// Unlike AccountAdapter's own row, this title appends the uid, and the row carries no
		// relation key.
		row.put("title", "我"+uid);
		if (this.role.equals("1")) {
			row.put("img", R.drawable.fd12dad);
		} else {
			row.put("img", R.drawable.fd13mum);
		}
		this.rows.add(row);

		for (int index = 0; index < members.size(); index++) {

			Map<String, Object> rowMember = new HashMap<String, Object>();
			rowMember.put("uid",((FamilyAccountEntity) members.get(index)).familyUserId);
			rowMember.put("title", CaseConfig.familyRoles[((FamilyAccountEntity) members.get(index)).relation]);
			rowMember.put("relation",((FamilyAccountEntity) members.get(index)).relation);
			// Icons come from a separate drawable set that starts at fd10grandpa, offset by the
			// relation in the same way.
			rowMember.put("img", ((FamilyAccountEntity) members.get(index)).relation + R.drawable.fd10grandpa);

			this.rows.add(rowMember);

		}

		// 最后一行，添加
		Map<String, Object> newRow = new HashMap<String, Object>();
		// The add row reuses the user's uid and has no relation key, so callers can only tell it
		// apart by its position, which is always last.
		newRow.put("uid", uid);
		newRow.put("title", "添加账号");
		newRow.put("img", R.drawable.addsubacc);

		this.rows.add(newRow);
	}

	@Override
	public int getCount() {
		return rows.size();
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
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DeletableViewHolder holder;

		if (convertView == null) {

			holder = new DeletableViewHolder(this);

			convertView = inflater.inflate(R.layout.family_acc_listitemdel, null);

			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.item_right);
			holder.deleteText = (TextView) convertView.findViewById(R.id.item_right_txt);
			
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.icon = (ImageView) convertView.findViewById(R.id.acc_img);
			holder.title = (TextView) convertView.findViewById(R.id.acc_title);

			convertView.setTag(holder);

		} else {

			holder = (DeletableViewHolder) convertView.getTag();

		}
		
		
		this.uid.equals(((Map) this.rows.get(position)).get("uid").toString());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.rightLayout.setLayoutParams(lp1);
		
		// A new listener is made on every bind, so a recycled view reports its current position
		// rather than the one it was first built for.
		holder.rightLayout.setOnClickListener(new RowClickListener(this, position));
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.leftLayout.setLayoutParams(lp2);
		
		holder.icon.setBackgroundResource(Integer.parseInt(((Map) this.rows.get(position)).get("img").toString()));
		holder.title.setText(((Map) this.rows.get(position)).get("title").toString());

		return convertView;
	}

	

}
