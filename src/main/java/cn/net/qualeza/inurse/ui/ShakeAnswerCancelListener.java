/*
 * Cancels the question dialog and resets the activity's shake detector, which
 * ShakeCompleteCallbackImpl stopped when the shake completed.
 */
package cn.net.qualeza.inurse.ui;

import android.content.DialogInterface;

class ShakeAnswerCancelListener implements DialogInterface.OnClickListener {
	
	final ShakeProblemResponseHandler dialogHandler;
	
	ShakeAnswerCancelListener(ShakeProblemResponseHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialogHandler.activity.shakeDetector.reset();
	}
}
