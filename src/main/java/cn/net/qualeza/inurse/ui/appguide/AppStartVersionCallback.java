/*
 * Receives the array reply to Appstart's version check, which is sent with the message user list,
 * and imports it through DataSyncHelper.importCases; errors are logged and printed but not
 * rethrown.
 */
package cn.net.qualeza.inurse.ui.appguide;

import android.content.Context;
import android.util.Log;

import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.DataSyncHelper;

import org.json.JSONArray;

class AppStartVersionCallback extends HttpResponseHandler {
    final Appstart activity;

    AppStartVersionCallback(Appstart activityIn, Context context)
    {
        super(context);
        activity=activityIn;
    }

    @Override
    protected void onArrayResult(JSONArray response) {
        super.onArrayResult(response);
        try {
            DataSyncHelper.importCases(response, activity);
        } catch (Exception e) {
            // String.valueOf keeps a null exception message from reaching Log.e as null.
            Log.e("Pat Doe", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }
}
