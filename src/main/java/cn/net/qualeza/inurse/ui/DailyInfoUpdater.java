/*
 * Marks daily-info records as uploaded, one per update call, in list order: it sets isupload to
 * "1" before the dao persists it.
 */
package cn.net.qualeza.inurse.ui;

import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

import java.util.List;

class DailyInfoUpdater implements ItemUpdater {

	private List items;
	private int index;
	final DataCloudSyncActivity activity;

	public DailyInfoUpdater(final DataCloudSyncActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
		this.index = 0;
	}

	@Override
	public void update() {
		((UserDailyInfoEntity)items.get(index)).isupload = "1";
		activity.dailyInfoDao.markUploaded((UserDailyInfoEntity)items.get(index));
		this.index++;
		// Wraps after the last item, so with three items index 2 becomes 0; the list must be
		// non-empty.
		this.index%=items.size();
	}

}
