package cn.net.qualeza.inurse.discover.casefolder;

import android.content.DialogInterface;

import cn.net.qualeza.inurse.db.MedinfoDao;
import cn.net.qualeza.inurse.db.OperationType;
import cn.net.qualeza.inurse.db.entity.Medinfo;

class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    private final int position;

    ConfirmDeleteDialogListener(DeleteClickListener deleteClickListener, int itemPosition) {
        parent = deleteClickListener;
        position = itemPosition;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The entry is read before the row is removed, because removal shifts later positions
        // down.
        Medinfo new_medinfo = (Medinfo)(parent.adapter.activity.medinfoList.get(position));
        parent.adapter.items.remove(position);
        parent.adapter.notifyDataSetChanged();
        new MedinfoDao(parent.adapter.context).deleteMedinfo(new_medinfo);
        // Logs the deletion only once for the same user, date and name.
        if (!parent.adapter.activity.operationLogDao.hasOperation(
                new_medinfo.userId, new_medinfo.date, new_medinfo.name, OperationType.DEL_MED)) {
            parent.adapter.activity.operationLogDao.addOperation(
                    new_medinfo.userId, new_medinfo.date, new_medinfo.name, OperationType.DEL_MED);
        }
        // Marks the activity so its back action reports a change.
        if (!parent.adapter.activity.changed) {
            parent.adapter.activity.changed = true;
        }
    }
}
