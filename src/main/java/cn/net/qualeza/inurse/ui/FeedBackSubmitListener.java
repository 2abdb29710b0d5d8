/*
 * Submit-button handler for the feedback screen. Input that is blank after trimming shows a toast.
 * Otherwise the text is sent under the app's uid to the activity's sendCallback, with the device
 * model, SDK level, OS release and app version appended in brackets.
 */
package cn.net.qualeza.inurse.ui;

import android.view.View;
import android.widget.Toast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.network.ApiRequest;

class FeedBackSubmitListener implements View.OnClickListener {
	final FeedBackActivity activity;
	FeedBackSubmitListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.feedbackInput.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "反馈意见不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			activity.app = ((INurseApp)activity.getApplication());
			// The reply is expected as a single JSON object, not an array.
			activity.sendCallback.expectArray = false;
			// The untrimmed input is sent; trimming is used only for the emptiness check.
			String feedBackContent = activity.feedbackInput.getText().toString()+"--["+
									 "手机型号:"+android.os.Build.MODEL+
									 ",SDK版本:"+android.os.Build.VERSION.SDK_INT+
									 ",系统版本:"+android.os.Build.VERSION.RELEASE+
									 ",软件版本:"+activity.getAppVersion(activity)+
									 "]";
			ApiRequest.sendOpinion(activity.app.getUid(), feedBackContent, activity.sendCallback);
		}
	}
}
