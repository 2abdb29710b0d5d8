/*
 * Dialog button listener that closes its dialog, whichever button was pressed.
 */
package cn.net.qualeza.inurse.utilities;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
