/*
 * Shows a long toast with the points just awarded and the new total from the reply. Both values
 * are read as strings and shown as sent. If either key is missing, no toast appears.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.widget.Toast;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ShakeIntegrationResponseHandler extends HttpResponseHandler {
	
	final ShakeActivity activity;

	ShakeIntegrationResponseHandler(ShakeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onObjectResult(JSONObject json) {
		super.onObjectResult(json);
		
		try {
			String justAdd = null;
			String totalAdd = null;
			justAdd = json.getString("integrationadd");
			totalAdd = json.getString("integrationnow");

			Toast.makeText(activity.getApplicationContext(), "奖励积分：" + justAdd + "  总积分：" + totalAdd, Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
