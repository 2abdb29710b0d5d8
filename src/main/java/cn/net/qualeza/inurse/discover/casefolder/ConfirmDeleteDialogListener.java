/*
 * Carries out a confirmed delete of one medicine row. It removes the row from the adapter's list,
 * refreshes the list view, deletes the record through MedicineDao, logs a DEL_MED entry and marks
 * the activity as changed.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.DialogInterface;

import cn.net.qualeza.inurse.db.MedicineDao;
import cn.net.qualeza.inurse.db.DeleteType;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;

class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    private final int position;

    ConfirmDeleteDialogListener(DeleteClickListener deleteClickListener, int itemPosition) {
        parent = deleteClickListener;
        position = itemPosition;
    }

    public void onClick(DialogInterface dialog, int which) {
        // position is the row index captured when the dialog was built, so it must still match
        // that row when the user confirms.
        MedicineEntity new_medinfo = (MedicineEntity)(parent.adapter.activity.medinfoList.get(position));
        parent.adapter.items.remove(position);
        parent.adapter.notifyDataSetChanged();
        new MedicineDao(parent.adapter.context).deleteMedicine(new_medinfo);
        // The log entry is keyed by ubId, udDate and mdTime; the exists check stops a repeated
        // delete of the same record from adding a second entry.
        if (!parent.adapter.activity.operationLogDao.exists(
                new_medinfo.ubId, new_medinfo.udDate, new_medinfo.mdTime, DeleteType.DEL_MED)) {
            parent.adapter.activity.operationLogDao.insert(
                    new_medinfo.ubId, new_medinfo.udDate, new_medinfo.mdTime, DeleteType.DEL_MED);
        }
        // The activity returns this flag to its caller as the result extra when the user leaves
        // through the back button.
        if (!parent.adapter.activity.changed) {
            parent.adapter.activity.changed = true;
        }
    }
}
