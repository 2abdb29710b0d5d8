/*
 * Lists the symptoms of a daily record as checkbox rows. loadSymptoms reads each time field named
 * in UserDailyInfoDao.timeColumnNames from the entity by reflection. Each field becomes a row
 * titled from symptomNames, and the row is checked when the time is non-empty. getView binds the
 * title and checkbox and attaches a SymptomCheckListener, which edits rows and the shared
 * checkedStates. clearSymptoms writes "0" and "" into the entity's symptom and time fields, but
 * leaves rows and checkedStates alone.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 症状信息列表适配器
 * */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SymptomInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;//通过LayoutInflater实例化布局,而不是使用View.inflate
	// Each row is a HashMap with title, detail and type; every row built here has type "3".
	public  List rows;//数组列表
	public int mode;//模式
	public String symptomTitle;
	private UserDailyInfoEntity dailyInfo;//存储用户信息
	// Static, so all instances share one map, and each new adapter replaces it in loadSymptoms;
	// keys are row indices as Integer.
	public static Map checkedStates;//当前是否选中状态
	
	/*
	 * 构造函数
	 * */
	public SymptomInfoAdapter(Context context, int mode, UserDailyInfoEntity dailyInfo) {
		this.inflater = LayoutInflater.from(context);//获取布局加载器
		this.dailyInfo = dailyInfo;
		this.mode = mode;
		// loadSymptoms is called only here, so rows reflect the entity as it was at construction.
		loadSymptoms();
	}

	/*
	 * 加载症状方法，将症状向数组列表中添加
	 * */
	private void loadSymptoms() {

		this.rows = new ArrayList();//初始化当前数组列表

		checkedStates = new HashMap();//初始化选中状态

		Class dailyInfoClazz = dailyInfo.getClass();//获取当前类
		Field field = null;//定义属性

		// The loop assumes symptomNames and symptomColumnNames each have at least as many entries
		// as timeColumnNames.
		for (int i = 0; i < UserDailyInfoDao.timeColumnNames.length; i++) {// 循环开始
			try {
				// 获取指定字段
				field = dailyInfoClazz
						.getField(UserDailyInfoDao.timeColumnNames[i]);
				// getField finds only public fields, so each named time field must be public on
				// the entity class.
				field.setAccessible(true);
				String s = (String) field.get(dailyInfo);

				Map map = new HashMap();
				map.put("title", UserDailyInfoDao.symptomNames[i]);
				// A null time becomes an empty detail, so the row shows unchecked.
				if (s == null) {
					map.put("detail", "");
				} else {
					map.put("detail", s);
				}
				map.put("type", "3");
				rows.add(map);

				Log.i("DailyInfoSymptomAdapter", "mData.add(map)"
						+ String.valueOf(i));

				// For example "" or null gives false, while any timestamp string gives true.
				if (s == null || s.equals("")) {
					checkedStates.put(i, false);
				} else {
					checkedStates.put(i, true);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}// catch结束
			System.out.println(UserDailyInfoDao.symptomColumnNames[i]);
		}// for循环结束
	}// loadSymptoms()方法结束

	public Map getRow(int index) {
		return (Map) rows.get(index);
	}

	/*
	 * 关闭所有症状方法
	 * */
	public void clearSymptoms() {
		// Changes only the entity in memory; no DAO is called here, and the displayed rows keep
		// their old state.
		Class dailyInfoClazz = dailyInfo.getClass();//获取当前类
		Field field = null;//定义字段属性
		for (int i = 0; i < UserDailyInfoDao.timeColumnNames.length; i++) {
			try {
				field = dailyInfoClazz
						.getField(UserDailyInfoDao.symptomColumnNames[i]);
				field.setAccessible(true);
				// "0" marks the symptom as off, matching the "0" the summary adapter treats as
				// off.
				field.set(dailyInfo, "0");
				field = dailyInfoClazz
						.getField(UserDailyInfoDao.timeColumnNames[i]);
				field.setAccessible(true);
				field.set(dailyInfo, "");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			System.out.println(UserDailyInfoDao.symptomColumnNames[i]);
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

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		try {
			// Rows built by loadSymptoms parse to 3; on a parse failure the BaseAdapter default of
			// 0 is used.
			type = Integer.parseInt(((Map) rows.get(position)).get("type").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("getItemViewType::" + position + " is " + type);
		return type;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		SymptomViewHolder symptomViewHolder;
		View rowView;
		String type = ((Map) rows.get(position)).get("type").toString();
		if (convertView == null) {
			symptomViewHolder = new SymptomViewHolder(this);
			// All loaded rows are type "3", so they use the checkbox layout dailyinfolistcb.
			if (type == "3") {
				rowView = inflater.inflate(R.layout.dailyinfolistcb, null);
			} else {
				rowView = inflater.inflate(R.layout.dailyinfolist, null);
			}
			symptomViewHolder.image = (ImageView) rowView
					.findViewById(R.id.img);
			// The image and both divider lines are hidden, so each symptom row shows only its
			// title and checkbox.
			symptomViewHolder.image.setVisibility(View.GONE);//图片部分消失
			symptomViewHolder.lineTop = (ImageView) rowView
					.findViewById(R.id.img_line1);
			symptomViewHolder.lineTop.setVisibility(View.GONE);
			symptomViewHolder.emptyImage = (ImageView) rowView
					.findViewById(R.id.img_empty);
			symptomViewHolder.emptyImage.setVisibility(View.GONE);
			symptomViewHolder.lineBottom = (ImageView) rowView
					.findViewById(R.id.img_line2);
			symptomViewHolder.lineBottom.setVisibility(View.GONE);
			symptomViewHolder.title = (TextView) rowView
					.findViewById(R.id.title);
			if (type == "3") {
				symptomViewHolder.checkBox = (CheckBox) rowView
						.findViewById(R.id.cb);
			} else {
				symptomViewHolder.detail = (TextView) rowView
						.findViewById(R.id.detail);
			}
			Log.i("dailyinfo", "position:" + String.valueOf(position));
			Log.i("dailyinfo", "title:"
					+ ((Map) rows.get(position)).get("title").toString());
			rowView.setTag(symptomViewHolder);
		} else {
			rowView = convertView;
			symptomViewHolder = (SymptomViewHolder) convertView.getTag();
		}

		symptomViewHolder.title.setText(((Map) rows.get(position)).get("title")
				.toString());
		// The checkbox is set from checkedStates rather than the row map, so a toggle shows only
		// after notifyDataSetChanged.
		if (type == "3") {
			symptomViewHolder.checkBox.setChecked((Boolean) checkedStates
					.get(position));// 设置复选框
		} else {
			String dStr = "";
			dStr = ((Map) rows.get(position)).get("unit").toString() != ""
					&& ((Map) rows.get(position)).get("detail").toString() != "..." ? ((Map) rows
					.get(position)).get("detail").toString()
					+ ((Map) rows.get(position)).get("unit").toString()
					: ((Map) rows.get(position)).get("detail").toString();

			symptomViewHolder.detail.setText(dStr);
		}
		//复选框点击事件
		symptomViewHolder.checkBox
				.setOnClickListener(new SymptomCheckListener(this, position));

		// A new listener is attached on every bind, so a recycled row's checkbox always acts on
		// its current position.
		return rowView;
	}

	@Override
	public int getViewTypeCount() {
		System.out.println("getViewTypeCount is 2");
		// Must exceed every type returned by getItemViewType; the rows use 3.
		return 4;
	}
}
