package cn.net.qualeza.inurse.ui.appguide;

import android.content.Context;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the local user id with the server's ubid and stores it as the app's uid; a reply
 * without "ubid" changes nothing.
 */
class AppStartUbidCallback extends HttpResponseHandler {
    final Appstart activity;

    AppStartUbidCallback(Appstart activityIn, Context context)
    {
        super(context);
        activity=activityIn;
    }

    @Override
    protected void onObjectResult(JSONObject response) {
        super.onObjectResult(response);
        try {
            String ubid = response.getString("ubid");
            // Relies on userInfo, which onCreate sets before the request is sent.
            activity.userDb.changeUserId(ubid, activity.userInfo.ub_id);
            ((INurseApp)activity.getApplication()).setUid(ubid);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
