/*
 * Holds one DailyInfoAdapter row's views: the date label, then a separator and a text view for
 * each section, so both halves can be toggled together.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.view.View;
import android.widget.TextView;

public class DailyInfoHolder {

	TextView dateView;
	View basicSeparator;
	TextView basicView;
	View bpSeparator;
	TextView bpView;
	View bsSeparator;
	TextView bsView;
	View ecgSeparator;
	TextView ecgView;
	View symptomSeparator;
	TextView symptomView;
	View remarkSeparator;
	TextView remarkView;
	final DailyInfoAdapter adapter;

	public DailyInfoHolder(DailyInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
