/*
 * Builds a one-row-per-value summary of a user's records for one date. refresh loads the daily
 * info entity plus heart rate, blood pressure, blood sugar and medical case count. It turns each
 * non-empty value into a Map with img, title, detail, type and unit keys, then notifies the list.
 * getView draws the icon and title of each row. When no rows exist, a single hint row asks the
 * user to add a record. Rows appear only after refresh has run; until then getCount is 1 and the
 * hint shows.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.BloodPressureDao;
import cn.net.qualeza.inurse.db.BloodSugarDao;
import cn.net.qualeza.inurse.db.EcgInfoDao;
import cn.net.qualeza.inurse.db.MedicalCaseDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.utilities.INurserUtilitiesEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyInfoSummaryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Raw list of HashMap rows, rebuilt from scratch by each refresh.
     */
    private List items;
    private Context context;
    private UserDailyInfoEntity dailyInfo;
    private UserDailyInfoDao dailyInfoDao;
    private BloodPressureDao bloodPressureDao;
    /**
     * Count of medical case records for the refreshed user and date; a value above 0 adds one
     * summary row.
     */
    public long caseCount;
    public BloodPressureEntity bloodPressureEntity;
    private BloodSugarDao bloodSugarDao;
    public BloodSugarEntity bloodSugarEntity;
    private EcgInfoDao heartRateDao;
    public EcgEntity heartRateEntity;
    public MedicalCaseDao caseDao;
    /*
     * 添加数据的类型，便于绑定控件
     */
    public final int typeNumeric = 0;
    /**
     * Type codes stored under the "type" key and returned by getItemViewType; the remark row uses
     * the literal 7.
     */
    public final int typeMeasure = 1;
    public int typeReserved = 2;// 保留
    public int typeSymptom = 3;
    public int typeToggle = 4;
    public int typeSpare = 5;// 保留
    public final int typeBloodPressure = 6;
    /**
     * The list requires every view type to be below this count; the largest code used is 7, so 8
     * covers all of them.
     */
    public int viewTypes = 8;// 8种类型

    /**
     * Only the daily info DAO is kept here. The other DAOs are created anew on each refresh.
     */
    public DailyInfoSummaryAdapter(Context context, String date, UserDailyInfoDao dailyInfoDao) {
		// Nothing is loaded here, so refresh must be called before any data rows exist.
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList();
		this.dailyInfoDao = dailyInfoDao;
		this.caseCount = 0L;// 默认值为0
    }

    /*
     * 根据用户和日期重置适配器值
     */
    public void refresh(String userId, String date) {
		Log.e("", "update adapter");
		// Each lookup here must return a non-null entity, because the fields below are read
		// without a null check.
		dailyInfo = dailyInfoDao.getByUserAndDate(userId, date);
		heartRateDao = new EcgInfoDao(context);
		bloodPressureDao = new BloodPressureDao(context);
		bloodSugarDao = new BloodSugarDao(context);
		caseDao = new MedicalCaseDao(context);
		heartRateEntity = heartRateDao.queryEcgInfo(userId, date);
		bloodPressureEntity = bloodPressureDao.getByUserAndDate(userId, date);
		bloodSugarEntity = bloodSugarDao.getByUserAndDate(userId, date);
		caseCount = caseDao.countByUserAndDate(userId, date);

		// Clearing first means repeated refreshes replace the rows instead of adding duplicates.
		items.clear();

		// 根据里面存储的数据类型向数组列表添加数据
		if (dailyInfo.ud_height != null && !dailyInfo.ud_height.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.diheight);
		    map.put("title", "身高:" + dailyInfo.ud_height + "厘米");
		    map.put("detail", dailyInfo.ud_height);
		    map.put("type", typeNumeric);
		    map.put("unit", "厘米");
		    items.add(map);
		}

		if (dailyInfo.ud_weight != null && !dailyInfo.ud_weight.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.diweight);
		    map.put("title", "体重:" + dailyInfo.ud_weight + "公斤");
		    map.put("detail", dailyInfo.ud_weight);
		    map.put("unit", "公斤");
		    map.put("type", typeNumeric);
		    items.add(map);
		}

		if (dailyInfo.ud_waistline != null
			&& !dailyInfo.ud_waistline.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.diwaistline);
		    map.put("title", "腰围:" + dailyInfo.ud_waistline + "厘米");
		    map.put("detail", dailyInfo.ud_waistline);
		    map.put("type", typeNumeric);
		    map.put("unit", "厘米");
		    items.add(map);
		}

		if (dailyInfo.ud_hips != null && !dailyInfo.ud_hips.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.dihips);
		    map.put("title", "臀围:" + dailyInfo.ud_hips + "厘米");
		    map.put("detail", dailyInfo.ud_hips);
		    map.put("type", typeNumeric);
		    map.put("unit", "厘米");
		    items.add(map);
		}

		if (heartRateEntity.ecgBpm != null && !heartRateEntity.ecgBpm.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.ic_launcher);
		    map.put("title", "心率:" + heartRateEntity.ecgBpm + "次/分钟");
		    map.put("detail", heartRateEntity.ecgBpm);
		    map.put("type", typeMeasure);
		    map.put("unit", "次/分钟");
		    items.add(map);
		}

		if (bloodPressureEntity.high != null
			&& !bloodPressureEntity.high.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.dibp);
		    map.put("title", "血压:" + bloodPressureEntity.high + " / "
			    + bloodPressureEntity.low + " mmHg");
		    map.put("detail", bloodPressureEntity.high);
		    map.put("type", typeBloodPressure);
		    map.put("unit", "mmHg");
		    items.add(map);
		}

		if (bloodSugarEntity.fbg != null && !bloodSugarEntity.fbg.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.disugar);
		    map.put("title", "餐前血糖:" + bloodSugarEntity.fbg + "mmol/L");
		    map.put("detail", bloodSugarEntity.fbg);
		    map.put("type", typeMeasure);
		    map.put("unit", "mmol/L");
		    items.add(map);
		}

		// The before-meal and after-meal values are tested separately, so a day can show either,
		// both or neither row.
		if (bloodSugarEntity.pbg != null && !bloodSugarEntity.pbg.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.disugar);
		    map.put("title", "餐后血糖:" + bloodSugarEntity.pbg + "mmol/L");
		    map.put("detail", bloodSugarEntity.pbg);
		    map.put("type", typeMeasure);
		    map.put("unit", "mmol/L");
		    items.add(map);
		}

		// "0" means off; for example "1" adds the water row, while "0" or an empty value adds
		// nothing.
		if (dailyInfo.ud_iswater != null && !dailyInfo.ud_iswater.equals("")
			&& !dailyInfo.ud_iswater.equals("0")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.diwater);
		    map.put("title", "有饮水");
		    map.put("detail", dailyInfo.ud_iswater);
		    map.put("type", typeToggle);
		    map.put("unit", "");
		    items.add(map);
		}

		if (dailyInfo.ud_issports != null && !dailyInfo.ud_issports.equals("")
			&& !dailyInfo.ud_issports.equals("0")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.disports);
		    map.put("title", "有运动");
		    map.put("detail", dailyInfo.ud_issports);
		    map.put("type", typeToggle);
		    map.put("unit", "");
		    items.add(map);
		}

		// All selected symptoms collapse into one row whose title is the combined string; the
		// "..." detail only fills the slot.
		String symptoms = INurserUtilitiesEx.GetAllSelSymptom(dailyInfo);
		if (!symptoms.equals("") && symptoms != null) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.disymptom);
		    map.put("title", symptoms);
		    map.put("detail", "...");
		    map.put("type", typeSymptom);
		    map.put("unit", "");
		    items.add(map);
		}

		// 添加备注
		if (dailyInfo.ud_remark != null && !dailyInfo.ud_remark.equals("")) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.diremark);
		    map.put("title", "备注 :" + dailyInfo.ud_remark);
		    map.put("detail", dailyInfo.ud_remark);
		    map.put("type", 7);
		    map.put("unit", "");
		    items.add(map);
		}

		// 添加医疗记录
		if (caseCount > 0L) {
		    Map map = new HashMap();
		    map.put("img", R.drawable.dicase);
		    map.put("title", "有记录");
		    map.put("detail", "有记录");
		    map.put("type", typeToggle);
		    map.put("unit", "");
		    items.add(map);
		}
		notifyDataSetChanged();
    }

    public int getCount() {
		// Returns 1 for an empty list so the hint row is drawn instead of a blank list.
		return items.size() <= 0 ? 1 : items.size();
    }

    public Object getItem(int position) {
		return null;
    }

    public long getItemId(int position) {
		return 0;
    }

    public int getItemViewType(int position) {
		// The hint row uses type 0, matching the numeric row's layout.
		if (items.size() <= 0)
		    return 0;
		// BaseAdapter returns 0 here, which becomes the fallback when the stored type cannot be
		// parsed.
		int type = super.getItemViewType(position);
		try {
		    type = Integer.parseInt(((Map) items.get(position)).get("type")
			    .toString());
		} catch (Exception e) {
		    e.printStackTrace();
		}
		System.out.println("getItemViewType::" + position + " is " + type);
		return type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
		DailyInfoViewHolder holder;
		View view;
		// The hint view is inflated anew on every call rather than recycled.
		if (items == null || items.size() == 0) {
		    view = inflater.inflate(R.layout.dailyinfolist, null);
		    holder = new DailyInfoViewHolder(this);
		    holder.image = (ImageView) view.findViewById(R.id.img);
		    holder.title = (TextView) view.findViewById(R.id.title);
		    holder.detail = (TextView) view.findViewById(R.id.detail);
		    view.setTag(holder);
		    holder.image.setBackgroundColor(Color.BLACK);
		    holder.title.setText("请点右上角\"记一下\"添加新记录.");
		    holder.image.setBackgroundResource(R.drawable.tapdailyinfo);
		    holder.title.setTextColor(Color.LTGRAY);
		    return view;
		}
		((Map) items.get(position)).get("type").toString();
		// A recycled view may be the hint row, which uses the same layout, so its holder is reused
		// as is.
		if (convertView == null) {
		    holder = new DailyInfoViewHolder(this);
		    view = inflater.inflate(R.layout.dailyinfolist, null);
		    holder.image = (ImageView) view.findViewById(R.id.img);
		    holder.title = (TextView) view.findViewById(R.id.title);
		    holder.detail = (TextView) view.findViewById(R.id.detail);
		    Log.i("dailyinfo", "position:" + String.valueOf(position));
		    Log.i("dailyinfo", "title:"
			    + ((Map) items.get(position)).get("title").toString());

		    view.setTag(holder);
		} else {
		    view = convertView;
		    holder = (DailyInfoViewHolder) convertView.getTag();
		}
		// The "img" value must be an Integer drawable id, since it is cast before use.
		holder.image.setBackgroundResource(((Integer) ((Map) items
			.get(position)).get("img")).intValue());
		holder.title.setText(((Map) items.get(position)).get("title")
			.toString());
		// Resets the color because a recycled hint row left its title light gray.
		holder.title.setTextColor(Color.BLACK);
		return view;
    }

    public int getViewTypeCount() {
		System.out.println("getViewTypeCount is 2");
		return viewTypes;
    }
}
