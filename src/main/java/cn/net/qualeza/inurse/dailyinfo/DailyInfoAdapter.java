/*
 * Turns one day's stored readings into rows for a list view and draws each row. buildItems reads
 * dailyInfo, bloodPressure, bloodSugar, type and gender into a list of maps keyed img, title,
 * detail, detail1, type and unit. Those fields must be set, and buildItems called, before the
 * adapter is attached, since getCount reads the list directly. getView picks one of four layouts
 * from each map's type, and for the case row builds a grid of images decoded from caseImages
 * followed by an add tile. setDetail and setDetails rewrite a row's text in place and redraw,
 * while initCaseRecord prepares a per-user case folder once and records that in the database.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.MyGridView;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.PicPathCheckDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.CaseStateEntity;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.ui.AddDailyInfoActivity;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;
import cn.net.qualeza.inurse.utilities.INurserUtilitiesEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyInfoAdapter extends BaseAdapter {

	/**
	 * Row kinds stored under each map's type key. getView and getItemViewType switch on them, and
	 * the remark row uses the literal 7.
	 */
	public final int typeNumber = 0;
	public final int typeNumberAlt = 1;
	public int typeGeneral = 2;
	public int typeSymptom = 3;
	public int typeCheckBox = 4;
	public int typeCase = 5;
	public final int typeBloodPressure = 6;
	private LayoutInflater inflater;
	/**
	 * Must exceed the largest row type (7), because the list view only accepts view types from 0
	 * up to this count minus one.
	 */
	public int viewTypeTotal = 8;
	Context context;
	/**
	 * Selects which rows buildItems creates. 4 and 5 add height and drop blood pressure and sugar,
	 * 0 to 3 add waist, and only 2 and 3 add hips.
	 */
	public int type;
	/**
	 * Compared with "1" and "0" in buildItems, so it must be non-null by then or the equals call
	 * throws.
	 */
	public String gender;
	private CaseEntity caseImage;

	public int longPressedIndex;
	/**
	 * Source for the case grid's images. It must be set before the case row is first drawn,
	 * because loadImages iterates it.
	 */
	public List<CaseEntity> caseImages;
	/**
	 * Decoded case images followed by the add tile as the last element, handed to gridAdapter.
	 */
	public ArrayList bitmaps;
	public Bitmap addBitmap;
	public MyGridView caseGrid;
	public BitmapGridAdapter gridAdapter;

	UserDailyInfoDao dailyInfoDao;
	/**
	 * Must be set before buildItems whenever type is not 4 or 5, since its high and low fields are
	 * read directly, as are bloodSugar's fbg and pbg.
	 */
	public BloodPressureEntity bloodPressure;
	public BloodSugarEntity bloodSugar;
	public EcgEntity infoEntity;
	UserDailyInfoEntity dailyInfo;
	List items;
	public String caseName;

	// /sdcard/hq/case/
	public static String CASE_DIR = File.separator + "sdcard" + File.separator
			+ "hq" + File.separator + "case" + File.separator;

	public DailyInfoAdapter(Context mContext, UserDailyInfoEntity dailyInfo) {
		super();
		inflater = LayoutInflater.from(mContext);
		this.dailyInfo = dailyInfo;
		context = mContext;
		caseImage = new CaseEntity();
		dailyInfoDao = new UserDailyInfoDao(mContext);
	}

	/**
	 * Creates a fresh bitmap list, fills it from caseImages via loadImages and binds it to the
	 * grid, so each call replaces the previous images.
	 */
	private void initGridView(GridView grid) {
		Log.i("dailyinfoadapter", "initGridView");
		addBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.add);
		bitmaps = new ArrayList();

		loadImages(caseImages, bitmaps);

		gridAdapter = new BitmapGridAdapter(context, bitmaps);
		grid.setAdapter(gridAdapter);
	}

	/**
	 * Each listener receives this adapter, so it can reach the adapter's public fields.
	 */
	private void setGridListeners(GridView grid) {
		grid.setOnCreateContextMenuListener(new ContextMenuListener(this));
		grid.setOnItemLongClickListener(new ItemLongClickListener(this));
		grid.setOnItemClickListener(new ItemClickListener(this));
	}

	public Map getItemMap(int position) {
		return (Map) items.get(position);
	}

	/**
	 * Row order is fixed by the checks below. For example, type 2 with gender "1" yields 11 rows
	 * (weight, waist, hips, blood pressure, two sugar rows, symptoms, water, sports, remark,
	 * case), while type 4 yields 5 (height, weight, symptoms, remark, case). Unset values become
	 * "...", which getView treats as no value.
	 */
	public void buildItems() {
		items = new ArrayList();
		Map map;
		if (type == 4 || type == 5) {
			// 身高
			map = new HashMap();
			map.put("img", R.drawable.diheight);
			map.put("title", "身高");
			if (dailyInfo.ud_height == null || dailyInfo.ud_height.equals("")) {
				map.put("detail", "...");
			} else {
				map.put("detail", dailyInfo.ud_height);
			}
			map.put("type", typeNumber);
			map.put("unit", "厘米");
			items.add(map);
		}

		// 体重
		map = new HashMap();
		map.put("img", R.drawable.diweight);
		map.put("title", "体重");
		if (dailyInfo.ud_weight == null || dailyInfo.ud_weight.equals("")) {
			map.put("detail", "...");
		} else {
			map.put("detail", dailyInfo.ud_weight);
		}
		map.put("type", typeNumber);
		map.put("unit", "公斤");
		items.add(map);

		// 腰围
		if (type == 2 || type == 3 || type == 0
				|| type == 1) {
			map = new HashMap();
			map.put("img", R.drawable.diwaistline);
			map.put("title", "腰围");
			if (dailyInfo.ud_waistline == null
					|| dailyInfo.ud_waistline.equals("")) {
				map.put("detail", "...");
			} else {
				map.put("detail", dailyInfo.ud_waistline);
			}
			map.put("type", typeNumber);
			map.put("unit", "厘米");
			items.add(map);
		}

		// 臀围
		if (type == 2 || type == 3) {
			map = new HashMap();
			map.put("img", R.drawable.dihips);
			map.put("title", "臀围");
			if (dailyInfo.ud_hips == null || dailyInfo.ud_hips.equals("")) {
				map.put("detail", "...");
			} else {
				map.put("detail", dailyInfo.ud_hips);
			}
			map.put("type", typeNumber);
			map.put("unit", "厘米");
			items.add(map);
		}

		// 血压
		if (type != 4 && type != 5) {
			map = new HashMap();
			map.put("img", R.drawable.dibp);
			map.put("title", "血压");
			if (bloodPressure.high == null
					|| bloodPressure.high.equals("")) {
				map.put("detail", "...");
			} else {
				map.put("detail", bloodPressure.high);
			}
			if (bloodPressure.low == null
					|| bloodPressure.low.equals("")) {
				map.put("detail1", "...");
			} else {
				map.put("detail1", bloodPressure.low);
			}

			map.put("type", typeBloodPressure);
			map.put("unit", "mmHg");
			items.add(map);
		}

		// 血糖
		if (type != 4 && type != 5) {
			map = new HashMap();
			map.put("img", R.drawable.disugar);
			map.put("title", "餐前血糖");
			if (bloodSugar.fbg == null
					|| bloodSugar.fbg.equals("")) {
				map.put("detail", "...");
			} else {
				map.put("detail", bloodSugar.fbg);
			}

			map.put("type", typeNumber);
			map.put("unit", "mmol/L");
			items.add(map);

			map = new HashMap();
			map.put("img", R.drawable.disugar);
			map.put("title", "餐后血糖");
			if (bloodSugar.pbg == null
					|| bloodSugar.pbg.equals("")) {
				map.put("detail", "...");
			} else {
				map.put("detail", bloodSugar.pbg);
			}
			map.put("type", typeNumber);
			map.put("unit", "mmol/L");
			items.add(map);
		}

		// 症状
		String symptoms = INurserUtilitiesEx.GetAllSelSymptom(dailyInfo);
		map = new HashMap();
		map.put("img", R.drawable.disymptom);
		map.put("title", "症状");
		if (symptoms.equals("") || symptoms == null) {
			map.put("detail", "...");
		} else {
			map.put("detail", symptoms);
		}
		map.put("type", typeSymptom);
		map.put("unit", "");
		items.add(map);

		// 喝水
		if ((gender.equals("1") && type == 2)
				|| (gender.equals("0") && type == 3)) {
			map = new HashMap();
			map.put("img", R.drawable.diwater);
			map.put("title", "饮水");
			// Checkbox rows store "" when the value is unset or "0", and getView shows any other
			// value as checked.
			if (dailyInfo.ud_iswater == null ||
					dailyInfo.ud_iswater.equals("") ||
					dailyInfo.ud_iswater.equals("0")) {
				map.put("detail", "");
			} else {
				map.put("detail", dailyInfo.ud_iswater);
			}
			map.put("type", typeCheckBox);
			map.put("unit", "");
			items.add(map);

			// 运动
			map = new HashMap();
			map.put("img", R.drawable.disports);
			map.put("title", "运动");
			if (dailyInfo.ud_issports == null
					|| dailyInfo.ud_issports.equals("")
					|| dailyInfo.ud_issports.equals("0")) {
				map.put("detail", "");
			} else {
				map.put("detail", dailyInfo.ud_issports);
			}
			map.put("type", typeCheckBox);
			map.put("unit", "");
			items.add(map);
		}

		// 备注
		map = new HashMap();
		map.put("img", R.drawable.diremark);
		map.put("title", "备注");
		if (dailyInfo.ud_remark == null || dailyInfo.isEmpty()) {
			map.put("detail", "...");
		} else {
			map.put("detail", dailyInfo.ud_remark);
		}
		// Type 7 has no named constant. getView gives it its own layout and left-aligns it when
		// filled.
		map.put("type", 7);
		map.put("unit", "");
		items.add(map);

		// 病历
		map = new HashMap();
		map.put("img", R.drawable.dicase);
		map.put("title", "病历");
		// This detail is never shown, because getView fills the case row with the image grid
		// instead.
		map.put("detail", "...");
		map.put("type", typeCase);
		map.put("unit", "");
		items.add(map);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int p) {
		// Rows are read through getItemMap instead, while this returns null and getItemId returns
		// 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int p) {
		return 0;
	}

	/**
	 * Replaces the shown value of row p and redraws. p indexes the list as built, so it depends on
	 * which rows type and gender included.
	 */
	public void setDetail(int p, String newDetail) {
		Map mp = getItemMap(p);
		mp.put("detail", newDetail);
		notifyDataSetChanged();
	}

	/**
	 * Used for the blood pressure row, whose view joins detail and detail1.
	 */
	public void setDetails(int p, String newDetail, String newDetail1) {
		Map mp = getItemMap(p);
		mp.put("detail", newDetail);
		mp.put("detail1", newDetail1);
		notifyDataSetChanged();
	}

	/**
	 * Decodes each existing file named by img plus title and skips missing ones. The add tile is
	 * appended last.
	 */
	public void loadImages(List imagePathList, ArrayList bitmaps) {
		// 解码后的图片总是放入本适配器自己的 bitmaps 列表
		for (int i = 0; i < imagePathList.size(); i++) {
			String dir = ((CaseEntity) imagePathList.get(i)).img;
			String fName = ((CaseEntity) imagePathList.get(i)).title;
			String filePaht = dir + fName;
			File file = new File(filePaht);
			if (!file.exists()) {
				continue;
			}
			int rotate = FileAndImageUtils.readExifRotation(filePaht);

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the image size, so a sample size can be chosen before the
			// full decode.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePaht, opts);
			Log.d("AddDailyInfoActivity", filePaht);
			Log.d("AddDailyInfoActivity", opts.outWidth + ","
					+ opts.outHeight);
			opts.inSampleSize = FileAndImageUtils
					.calculateInSampleSize(opts,-1,(1024 * 16)); // 16k
			opts.inJustDecodeBounds = false;
			try {
				Bitmap bitmap = FileAndImageUtils
						.rotateBitmap(rotate, BitmapFactory.decodeFile(filePaht, opts));
				// Removing the add tile keeps it out of the middle, and it is appended once after
				// the loop, so it stays the last grid cell. An image that runs out of memory is
				// left out.
				this.bitmaps.remove(addBitmap);
				this.bitmaps.add(bitmap);
			} catch (OutOfMemoryError e) {
			}
		}
		this.bitmaps.add(addBitmap);
	}

	/**
	 * Treats a stored value of "1" as a done flag per sub-user. When the flag is absent or not
	 * "1", the case folder is created, or emptied if it already exists, and the flag is written,
	 * so later calls return without touching files. Requires context to be an AddDailyInfoActivity
	 * whose application is an INurseApp.
	 */
	public void initCaseRecord(){
		PicPathCheckDao pathDao = new PicPathCheckDao(context);
		String userName = ((INurseApp)((AddDailyInfoActivity)context).getApplication()).getSubUid();
		String casePath = FileAndImageUtils.buildCasePath(userName);
		CaseStateEntity caseState = pathDao.findPicPathCheck(userName);
		if(caseState == null){
			//如果数据库中没有此用户,则创建这个路径
			File fpath = new File(casePath);
			if(!fpath.exists()){
				fpath.mkdirs();
			}else{
				//删除文件
				Log.e(this.getClass().getSimpleName(), casePath);
				FileAndImageUtils.deleteFilesIn(casePath);
			}
			CaseStateEntity state = new CaseStateEntity();
			state.key = userName;
			state.value = "1";
			pathDao.insertPicPathCheck(state);
		}else{
			//判断有没有创建病历
			if(caseState.value.trim().equals("1"))return;
			else{
				File fpath = new File(casePath);
				if(!fpath.exists()){
					fpath.mkdirs();
				}else{
					//删除文件
					FileAndImageUtils.deleteFilesIn(casePath);
				}
				caseState.key = userName;
				caseState.value = "1";
				pathDao.updatePicPathChecked(caseState);
			}
		}
	}
	
	@Override
	public View getView(int p, View v, ViewGroup viewGrp) {
		// The stored type decides the layout. Because getItemViewType returns the same value, a
		// recycled view v always comes from a row of the same type, so the holder fields read
		// below exist.
		int currenType = Integer.parseInt(((Map) items.get(p)).get("type")
				.toString());
		GridViewHolder holder;
		if (v == null) {
			holder = new GridViewHolder(this);
			if (currenType == typeCheckBox) {
				v = inflater.inflate(R.layout.dailyinfolistcb, null);
			} else if (currenType == typeCase) {
				v = inflater.inflate(R.layout.dailyinfocaselist, null);
			} else if (currenType == 7) {
				v = inflater.inflate(R.layout.dailyinfolistremark, null);
			} else {
				v = inflater.inflate(R.layout.dailyinfolist, null);
			}
			holder.image = (ImageView) v.findViewById(R.id.img);
			holder.title = (TextView) v.findViewById(R.id.title);
			if (currenType == typeCheckBox) {
				holder.checkBox = (CheckBox) v.findViewById(R.id.cb);
			} else if (currenType == typeCase) {
				holder.gridView = (MyGridView) v.findViewById(R.id.grid);
				if (holder.gridView != null) {
					// The grid is set up only when the case row view is first inflated, and a
					// recycled case view keeps its existing grid and images.
					caseGrid = holder.gridView;
					initGridView(holder.gridView);
					((Activity) context).registerForContextMenu(caseGrid);
					setGridListeners(holder.gridView);
				}
			} else {
				holder.detail = (TextView) v.findViewById(R.id.detail);
			}
			Log.i("dailyinfo", "position:" + String.valueOf(p));
			Log.i("dailyinfo",
					"title:" + ((Map) items.get(p)).get("title").toString());
			v.setTag(holder);
		} else {
			holder = (GridViewHolder) v.getTag();
		}

		holder.image.setBackgroundResource((Integer) ((Map) items.get(p))
				.get("img"));
		holder.title.setText(((Map) items.get(p)).get("title").toString());

		if (currenType == typeCheckBox) {
			// A new listener is attached on each bind so that it carries the current position p.
			holder.checkBox.setOnClickListener(new DetailToggleListener(this,
					holder, p));
			if (((Map) items.get(p)).get("detail").toString().equals("")) {
				holder.checkBox.setChecked(false);
			} else {
				holder.checkBox.setChecked(true);
			}

		} else if (currenType != typeCase) {
			String detailText;
			if (currenType == typeBloodPressure) {
				// Example: detail 120 and detail1 80 show "120 / 80 mmHg", while an unset high
				// value shows only "...", whatever the low value is.
				if (((Map) items.get(p)).get("unit").toString().equals("")
						|| ((Map) items.get(p)).get("detail").toString()
								.equals("...")
						|| ((Map) items.get(p)).get("detail").toString()
								.equals("")) {
					detailText = "...";
				} else {
					detailText = ((Map) items.get(p)).get("detail").toString()
							+ " / "
							+ ((Map) items.get(p)).get("detail1").toString()
							+ " " + ((Map) items.get(p)).get("unit").toString();
				}
				holder.detail.setText(detailText);
			} else if (7 == currenType) {
				String detail = null;
				if(null != ((Map) items.get(p)).get("detail")){
					detail = ((Map) items.get(p)).get("detail").toString();
				}
				if (null == detail || detail.trim().isEmpty()) {
					detailText = "...";
				} else {
					detailText = detail;
				}
				holder.detail.setText(detailText);
			} else {
				// Number rows append the unit with no space, so 65 and 公斤 give "65公斤".
				// Placeholders and unitless rows such as symptoms show the detail alone.
				if (((Map) items.get(p)).get("unit").toString().equals("")
						|| ((Map) items.get(p)).get("detail").toString()
								.equals("...")
						|| ((Map) items.get(p)).get("detail").toString()
								.equals("")) {
					detailText = ((Map) items.get(p)).get("detail").toString();
				} else {
					detailText = ((Map) items.get(p)).get("detail").toString()
							+ ((Map) items.get(p)).get("unit").toString();
				}
				holder.detail.setText(detailText);
			}
		}
		if (holder.detail != null) {
			// Filled remark text keeps only vertical centering, while its "..." placeholder and
			// all other details align right.
			if (7 == currenType) {
				if (holder.detail.getText().equals("...")) {
					holder.detail.setGravity(android.view.Gravity.CENTER_VERTICAL
							| android.view.Gravity.RIGHT);

				} else {
					holder.detail.setGravity(android.view.Gravity.CENTER_VERTICAL);
				}
			} else {

				holder.detail.setGravity(android.view.Gravity.CENTER_VERTICAL
						| android.view.Gravity.RIGHT);

			}
		}

		return v;
	}

	@Override
	public int getViewTypeCount() {
		System.out.println("getViewTypeCount is 2");
		return viewTypeTotal;
	}

	@Override
	public int getItemViewType(int p) {
		// Keeps the base class value if the row map lacks a parsable type.
		int result = super.getItemViewType(p);
		try {
			result = Integer.parseInt(((Map) items.get(p)).get("type")
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("getItemViewType::" + p + " is " + result);
		return result;
	}

}
