/*
 * Turns each DailyInfoItem into a list row showing a date and up to five text sections: basic
 * measurements, symptoms and remark from the daily record, then blood pressure and blood sugar.
 * Each section is a separator plus a text view that are shown or hidden together. Rows are
 * recycled, so every path sets each section's visibility explicitly to VISIBLE or GONE. Otherwise
 * a reused row could keep a section from the day it showed before. The ECG section is hidden
 * regardless of data.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.utilities.INurserUtilitiesEx;

import java.util.List;

class DailyInfoAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;
	final CaseFolderDailyInfoActivity activity;

	public DailyInfoAdapter(CaseFolderDailyInfoActivity act, Context context,
			List items) {
		this.activity = act;
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("", "get item  " + position);
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		Log.e("", "get itemid  " + position);
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		DailyInfoHolder holder;
		// First use of a row inflates it and caches all thirteen child views in the holder; later
		// reuses read them from the tag.
		if (convertView == null) {
			view = inflater
					.inflate(R.layout.casefolder_daily_listitem_layout, null);
			holder = new DailyInfoHolder(this);
			holder.dateView = (TextView) view
					.findViewById(R.id.casefolder_daily_listitem_date_tv);
			holder.basicSeparator = view
					.findViewById(R.id.casefolder_daily_basic_sepline);
			holder.basicView = (TextView) view
					.findViewById(R.id.casefolder_daily_listitem_basicinfo_tv);
			holder.bpSeparator = view
					.findViewById(R.id.casefolder_daily_bp_sepline);
			holder.bpView = (TextView) view
					.findViewById(R.id.casefolder_daily_listitem_bp_tv);
			holder.bsSeparator = view
					.findViewById(R.id.casefolder_daily_bs_sepline);
			holder.bsView = (TextView) view
					.findViewById(R.id.casefolder_daily_listitem_bs_tv);
			holder.ecgSeparator = view
					.findViewById(R.id.casefolder_daily_ecg_sepline);
			holder.ecgView = (TextView) view
					.findViewById(R.id.casefolder_daily_listitem_ecg_tv);
			holder.symptomSeparator = view
					.findViewById(R.id.casefolder_daily_symptom_sepline);
			holder.symptomView = (TextView) view
					.findViewById(R.id.casefolder_daily_listitem_symptom_tv);
			holder.remarkSeparator = view
					.findViewById(R.id.casefolder_daily_remark_sepline);
			holder.remarkView = (TextView) view
					.findViewById(R.id.casefolder_daily_listitem_remark_tv);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DailyInfoHolder) view.getTag();
		}
		holder.dateView.setText(((DailyInfoItem) items.get(position)).date);
		DailyInfoItem item = (DailyInfoItem) items.get(position);
		// When the daily record is null or reports itself empty, the three sections built from it
		// are hidden together.
		if (item.info == null || item.info.isEmpty()) {
			holder.basicSeparator.setVisibility(View.GONE);
			holder.basicView.setVisibility(View.GONE);
			holder.symptomSeparator.setVisibility(View.GONE);
			holder.symptomView.setVisibility(View.GONE);
			holder.remarkSeparator.setVisibility(View.GONE);
			holder.remarkView.setVisibility(View.GONE);
		} else {
			UserDailyInfoEntity entity = item.info;
			// Each present, non-empty field adds one line ending in a newline, e.g. height "170"
			// and weight "65" give two lines with units.
			String info = "";
			if (entity.ud_height != null && !entity.ud_height.equals("")) {
				info += "身高:" + entity.ud_height
						+ " 厘米" + "\n";
			}
			if (entity.ud_weight != null && !entity.ud_weight.equals("")) {
				info += "体重:" + entity.ud_weight
						+ " 公斤" + "\n";
			}
			if (entity.ud_waistline != null && !entity.ud_waistline.equals("")) {
				info += "腰围:" + entity.ud_waistline
						+ " 厘米"
						+ "\n";
			}
			if (entity.ud_hips != null && !entity.ud_hips.equals("")) {
				info += "臀围:" + entity.ud_hips
						+ " 厘米" + "\n";
			}
			// The water and sports flags count as set when non-empty and not "0", and then add a
			// fixed line with no value.
			if (entity.ud_iswater != null && !entity.ud_iswater.equals("")
					&& !entity.ud_iswater.equals("0")) {
				info += "有饮水" + "\n";
			}
			if (entity.ud_issports != null && !entity.ud_issports.equals("")
					&& !entity.ud_issports.equals("0")) {
				info += "有运动" + "\n";
			}
			// info starts as "" and is only appended to, so it is never null here. The substring
			// drops the final newline so the text view has no trailing blank line.
			if (info != null && !info.trim().isEmpty()) {
				holder.basicSeparator.setVisibility(View.VISIBLE);
				holder.basicView.setVisibility(View.VISIBLE);
				info = info.substring(0, info.length() - 1);
				holder.basicView.setText(info);
			} else {
				holder.basicSeparator.setVisibility(View.GONE);
				holder.basicView.setVisibility(View.GONE);
			}

			// The symptom section shows only when the helper returns a non-empty string, prefixed
			// with a label.
			String sym = INurserUtilitiesEx.GetAllSelSymptom(item.info);
			if (!sym.equals("") && sym != null) {
				sym = "症状" + ":" + sym;
				holder.symptomView.setText(sym);
				holder.symptomSeparator.setVisibility(View.VISIBLE);
				holder.symptomView.setVisibility(View.VISIBLE);
			} else {
				holder.symptomSeparator.setVisibility(View.GONE);
				holder.symptomView.setVisibility(View.GONE);
			}

			// A remark made only of spaces is treated as absent, because of trim.
			String remark = item.info.ud_remark;
			if (remark != null && !remark.trim().isEmpty()) {
				String r = "备注" + ":" + remark;
				holder.remarkView.setText(r);
				holder.remarkSeparator.setVisibility(View.VISIBLE);
				holder.remarkView.setVisibility(View.VISIBLE);
			} else {
				holder.remarkSeparator.setVisibility(View.GONE);
				holder.remarkView.setVisibility(View.GONE);
			}
		}

		// Blood pressure is shown as high/low, e.g. high "120" and low "80" give "血压: 120/80
		// mmHg".
		if (item.bloodPressure == null || item.bloodPressure.isEmpty()) {
			holder.bpSeparator.setVisibility(View.GONE);
			holder.bpView.setVisibility(View.GONE);
		} else {
			String bph = item.bloodPressure.high;
			String bpl = item.bloodPressure.low;
			String bpstate = "血压: " + bph + "/" + bpl + " mmHg";
			holder.bpView.setText(bpstate);
			holder.bpView.setVisibility(View.VISIBLE);
			holder.bpSeparator.setVisibility(View.VISIBLE);
		}

		if (item.bloodSugar == null || item.bloodSugar.isEmpty()) {
			holder.bsSeparator.setVisibility(View.GONE);
			holder.bsView.setVisibility(View.GONE);
		} else {
			// Fasting and post-meal readings are each appended only when present. With only fbg
			// "5.6", the text is the label followed by "餐前 5.6 mmol/L ".
			String bsf = item.bloodSugar.fbg;
			String bss = item.bloodSugar.pbg;
			String bsstate = "血糖: ";
			if (bsf != null && !bsf.isEmpty()) {
				bsstate += "餐前 " + bsf + " mmol/L ";
			}
			if (bss != null && !bss.isEmpty()) {
				bsstate += "餐后 " + bss + " mmol/L";
			}
			holder.bsView.setText(bsstate);
			holder.bsSeparator.setVisibility(View.VISIBLE);
			holder.bsView.setVisibility(View.VISIBLE);
		}
		// the ECG row is always hidden
		holder.ecgView.setVisibility(View.GONE);
		holder.ecgSeparator.setVisibility(View.GONE);
		return view;
	}

}
