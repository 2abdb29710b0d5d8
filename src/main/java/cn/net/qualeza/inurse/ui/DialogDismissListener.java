/*
 * Dialog button handler that only dismisses the dialog; it makes no use of the activity it holds.
 */
package cn.net.qualeza.inurse.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final FamilyAccountListActivity activity;
	DialogDismissListener(FamilyAccountListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
