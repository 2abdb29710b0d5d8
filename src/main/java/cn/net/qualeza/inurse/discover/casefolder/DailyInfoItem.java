/*
 * One day's record for DailyInfoAdapter: a date label plus the daily-info, blood-sugar,
 * blood-pressure and ECG entities. Any of these may be null, and the adapter then hides the
 * matching section.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;
import cn.net.qualeza.inurse.db.entity.EcgEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

class DailyInfoItem {
	String date;
	UserDailyInfoEntity info;
	BloodSugarEntity bloodSugar;
	BloodPressureEntity bloodPressure;
	EcgEntity ecg;
	final CaseFolderDailyInfoActivity activity;

	DailyInfoItem(CaseFolderDailyInfoActivity act) {
		this.activity = act;
	}
}
