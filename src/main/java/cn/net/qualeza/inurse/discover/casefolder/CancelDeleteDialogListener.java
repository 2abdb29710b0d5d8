/*
 * Handles the cancel choice of the delete dialog; its onClick does nothing, so the dialog closes
 * and the row is kept.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.DialogInterface;

class CancelDeleteDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    CancelDeleteDialogListener(DeleteClickListener deleteClickListener) {
        parent = deleteClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
