/*
 * Handles the reply to a feedback submission. An "upstate" of 0 shows a thank-you toast, any other
 * value shows the daily-limit toast, and the feedback screen closes either way.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.widget.Toast;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackCallback extends HttpResponseHandler{
	final FeedBackActivity activity;
	FeedBackCallback(FeedBackActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	@Override
	protected void onObjectResult(JSONObject response) {
		super.onObjectResult(response);
		// Defaults to 0, so a reply without a readable "upstate" is treated as accepted.
		Integer upstate = 0; 
		try {
			upstate = response.getInt("upstate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(upstate==0){
			Toast.makeText(activity.getApplicationContext(), "反馈意见发送成功，谢谢您提出的宝贵意见！", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity.getApplicationContext(), "对不起，您今天提交的建议以超出上限，请明天提交您宝贵的建议！", Toast.LENGTH_SHORT).show(); 
		}
		activity.finish();
	}
}
