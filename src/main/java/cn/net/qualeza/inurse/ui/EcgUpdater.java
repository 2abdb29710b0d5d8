package cn.net.qualeza.inurse.ui;

import cn.net.qualeza.inurse.db.entity.EcgEntity;

import java.util.List;

/**
 * Marks uploaded ECG items, one per call in list order, both in memory and in the database.
 */
class EcgUpdater implements ItemUpdater {

	private List items;
	private int index;
	final DataCloudSyncActivity activity;

	public EcgUpdater(final DataCloudSyncActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
		this.index = 0;
	}

	@Override
	public void update() {
		((EcgEntity)items.get(index)).uploadState = "1";
		activity.ecgDao.updateUploadStatus((EcgEntity)items.get(index));
		this.index++;
		// Wraps to 0 after the last item. An empty list throws at get(0) before reaching this
		// line.
		this.index%=items.size();
	}

}
