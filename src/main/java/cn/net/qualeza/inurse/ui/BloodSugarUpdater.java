/*
 * Marks blood-sugar entries as uploaded, one per update call, in list order: it sets the entity's
 * flag to "1", then the dao persists it.
 */
package cn.net.qualeza.inurse.ui;

import cn.net.qualeza.inurse.db.entity.BloodSugarEntity;

import java.util.List;

class BloodSugarUpdater implements ItemUpdater {

	private List items;
	private int index;
	final DataCloudSyncActivity activity;

	public BloodSugarUpdater(final DataCloudSyncActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
		this.index = 0;
	}


	@Override
	public void update() {
		((BloodSugarEntity) items.get(index)).isUpload = "1";
		activity.bloodSugarDao.markUploaded((BloodSugarEntity) items.get(index));
		this.index++;
		// Wraps after the last item, so with three items index 2 becomes 0; the list must be
		// non-empty.
		this.index%=items.size();

	}

}
