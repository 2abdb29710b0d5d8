/*
 * Builds the family account list for one user from the stored user relations and draws each row as
 * an icon with a title. The rows list starts empty, so the list shows nothing until loadFamily
 * fills it. The user's own row always comes first, followed by one row per relation in the order
 * the DAO returns them. getView reads each row's icon id and title back from its map, and paints
 * the row at selectedPosition with the highlight colour.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

/**
 * 
 * 帐号列表适配器
 *
 */
public class AccountAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List members;
	private Context context;
	private String uid;
	private int defaultIndex = 0;

	/**
	 * The initial 100 matches no row in a list of up to 100 rows, so nothing starts highlighted.
	 */
	public int selectedPosition = 100; // 选中的位置

	public List rows;
	private UserRelationDao dao;

	public ListView listView; // 列表控件

	private String role;

	/**
	 * Returns the live row map itself, with the keys uid, title, img and relation.
	 */
	public Map getRow(int pos) {
		return (Map<String, Object>) rows.get(pos);
	}

	public AccountAdapter(Context context, String role) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.rows = new ArrayList();
		this.dao = new UserRelationDao(context);
		// 用于区分父子图标
		this.role = role;
	}

	/**
	 * Clears rows before rebuilding them, so repeated calls replace the rows rather than append to
	 * them. The own row stores relation as the String "2" or "3", chosen by role. Member rows
	 * store the entity's relation field, which also indexes familyRoles.
	 */
	public void loadFamily(String uid) {
		this.members = dao.getUserRelations(uid);
		this.uid = uid;

		this.rows.clear();

		Map<String, Object> row = new HashMap<String, Object>();
		row.put("uid", uid);
		row.put("title", "我");
		if (this.role.equals("1")) {
			row.put("img", R.drawable.f18dad);
			row.put("relation", "2");
		} else {
			row.put("img", R.drawable.f19mum);
			row.put("relation", "3");
		}
		this.rows.add(row);

		for (int index = 0; index < members.size(); index++) {

			Map<String, Object> rowMember = new HashMap<String, Object>();
			rowMember.put("uid", ((FamilyAccountEntity) members.get(index)).familyUserId);
			rowMember.put("title", CaseConfig.familyRoles[((FamilyAccountEntity) members.get(index)).relation]);
			rowMember.put("relation", ((FamilyAccountEntity) members.get(index)).relation);
			// The icon id is an offset from f16grandpa: for example, relation 2 gives f16grandpa +
			// 2.
			rowMember.put("img", ((FamilyAccountEntity) members.get(index)).relation + R.drawable.f16grandpa);

			this.rows.add(rowMember);

		}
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
	public View getView(int position, View convertView, ViewGroup parent) {

		AccountViewHolder holder;

		if (convertView == null) {

			holder = new AccountViewHolder(this);

			convertView = inflater.inflate(R.layout.family_acc_listitem, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.acc_img);
			holder.title = (TextView) convertView.findViewById(R.id.acc_title);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.item_left);

			convertView.setTag(holder);

		} else {

			holder = (AccountViewHolder) convertView.getTag();

		}

		holder.icon.setBackgroundResource(Integer.parseInt(((Map) this.rows.get(position)).get("img").toString()));
		holder.title.setText(((Map) this.rows.get(position)).get("title").toString());

		if (selectedPosition == position) {
			holder.background.setBackgroundColor(Color.rgb(245, 228, 218));
		} else {
			holder.background.setBackgroundColor(Color.rgb(255, 255, 255));
		}

		return convertView;
	}

}
