/*
 * Removes one delete record from the local dao on each update call, walking the list in order and
 * wrapping to the start after the last record.
 */
package cn.net.qualeza.inurse.ui;

import cn.net.qualeza.inurse.db.entity.DeleteRecord;

import java.util.List;

class DeleteRecordUpdater implements ItemUpdater {

	private List items;
	private int index;
	final DataCloudSyncActivity activity;
	public DeleteRecordUpdater(final DataCloudSyncActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
		this.index = 0;
	}
	@Override
	public void update() {
		activity.deleteRecordDao.delete((DeleteRecord)items.get(index));
		this.index++;
		this.index%=items.size();

	}

}
