/*
 * Submits the answer typed into the shake question dialog as a user info field. The shake detector
 * is reset after every press, whether or not an answer was sent.
 */
package cn.net.qualeza.inurse.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.net.qualeza.inurse.network.ApiRequest;

class ShakeAnswerConfirmListener implements DialogInterface.OnClickListener {
	
	final ShakeProblemResponseHandler clickHandler;
	
	ShakeAnswerConfirmListener(ShakeProblemResponseHandler clickHandler) {
		this.clickHandler = clickHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty answer only shows a toast. A space-only answer is not empty here and gets sent.
		if ("".equals(clickHandler.activity.answerInput.getText().toString())) {
			Toast.makeText(clickHandler.activity, "您输入的答案！", Toast.LENGTH_LONG).show();
		} else {
			String answer = clickHandler.activity.answerInput.getText().toString();
			// Keeps what follows the first three characters of the stored field and writes it back
			// to questionField, so "abcdef" becomes "def".
			clickHandler.activity.questionField = clickHandler.activity.questionField.substring(3, clickHandler.activity.questionField.length());

			ApiRequest.sendUserInfoField(clickHandler.activity.userId, clickHandler.activity.questionField, answer,
					clickHandler.activity.integrationHandler);

		}
		clickHandler.activity.shakeDetector.reset();
	}
}
