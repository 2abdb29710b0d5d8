/*
 * Marks blood-pressure entries as uploaded, one per update call, in list order: it sets the
 * entity's flag to "1" before the dao persists it.
 */
package cn.net.qualeza.inurse.ui;

import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;

import java.util.List;

class BloodPressureUpdater implements ItemUpdater {

	private List items;
	private int index;
	final DataCloudSyncActivity activity ;

	public BloodPressureUpdater(final DataCloudSyncActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
		this.index = 0;
	}


	@Override
	public void update() {
		((BloodPressureEntity) items.get(index)).isUpload = "1";
		activity.bloodPressureDao.markUploaded((BloodPressureEntity) items.get(index));
		this.index++;
		// With three items, index 2 wraps back to 0, so a reused updater starts again from the
		// first entry.
		this.index%=items.size();

	}

}
