/*
 * Handles the reply to the relation request by its "blindstate" code: 0 shows a success toast and
 * closes the add screen with result code 1, 4 shows a retry toast, and any other code does
 * nothing.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.widget.Toast;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class FamilyAccountAddResultCallback extends HttpResponseHandler {
    final FamilyAccountAddActivity activity;

    FamilyAccountAddResultCallback(FamilyAccountAddActivity activity, Context context)
    {
        super(context);
        this.activity=activity;
    }

    @Override
    protected void onObjectResult(JSONObject response) {
        super.onObjectResult(response);
        try {
            // A missing or non-integer "blindstate" throws JSONException, which is only printed.
            switch (response.getInt("blindstate")) {
                case 0:
                    Toast.makeText(activity.getApplicationContext(), 
                        "添加情亲账号成功！", 
                        Toast.LENGTH_SHORT).show();
                    // Result 1 goes back to the screen that started this one with
                    // startActivityForResult.
                    activity.setResult(1);
                    activity.finish();
                    break;
                case 4:
                    Toast.makeText(activity.getApplicationContext(), 
                        "添加情亲账号失败，请重试！", 
                        Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
