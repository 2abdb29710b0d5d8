/*
 * Marks the medicine item at a cycling index as uploaded and saves it through the activity's
 * medicineDao each time update is called; the list must be non-empty.
 */
package cn.net.qualeza.inurse.ui;

import cn.net.qualeza.inurse.db.entity.MedicineEntity;

import java.util.List;

class DataCloudSyncStepper implements ItemUpdater {
    final DataCloudSyncActivity activity;
	
	private List items;
	private int index;
	
	public DataCloudSyncStepper(DataCloudSyncActivity activityIn, List itemsIn) {
	    activity=activityIn;
		items = itemsIn;
		index = 0;
	}

	@Override
	public void update() {
		((MedicineEntity)items.get(index)).isUpload = "1";
		activity.medicineDao.updateMedicineUploadStatus((MedicineEntity)items.get(index));
		index++;
		// Wraps back to the first item, e.g. with 3 items index 2 becomes 3 and 3 % 3 = 0.
		index %= items.size();
	}
}
