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
		if ("".equals(clickHandler.activity.spareInput.getText().toString())) {
			Toast.makeText(clickHandler.activity, "您输入的答案！", Toast.LENGTH_LONG).show();
		} else {
			String userField = clickHandler.activity.spareInput.getText().toString();
			clickHandler.activity.spareText = clickHandler.activity.spareText.substring(3, clickHandler.activity.spareText.length());

			ApiRequest.sendUserInfoField(clickHandler.activity.userId, clickHandler.activity.spareText, userField,
					clickHandler.activity.vibrateHandler);

		}
		// Re-arms shake detection so the next shake can fetch another question.
		clickHandler.activity.shakeDetector.reset();
	}
}
