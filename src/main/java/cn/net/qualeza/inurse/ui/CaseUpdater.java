/*
 * Marks case entries as uploaded, one per update call, in list order: it sets uploadFlag to "1"
 * before the case dao persists it.
 */
package cn.net.qualeza.inurse.ui;

import cn.net.qualeza.inurse.db.entity.CaseEntity;

import java.util.List;

class CaseUpdater implements ItemUpdater {

	private List items;
	private int index;
	final DataCloudSyncActivity activity ;

	public CaseUpdater(final DataCloudSyncActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
		this.index = 0;
	}

	@Override
	public void update() {
		((CaseEntity) items.get(index)).uploadFlag = "1";
		activity.caseDao.markUploaded((CaseEntity) items.get(index));
		this.index++;
		// With three items, index 2 wraps to 0; an empty list makes get throw.
		this.index %= items.size();
	}

}
