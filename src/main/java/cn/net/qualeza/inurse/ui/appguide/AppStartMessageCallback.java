/*
 * Receives the array reply to Appstart's by-date message request and hands it to
 * DataSyncHelper.importMuiList with the activity as context; any exception is printed and dropped.
 */
package cn.net.qualeza.inurse.ui.appguide;

import android.content.Context;

import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.DataSyncHelper;

import org.json.JSONArray;

class AppStartMessageCallback extends HttpResponseHandler {
    final Appstart activity;

    AppStartMessageCallback(Appstart activityIn, Context context)
    {
        super(context);
        activity=activityIn;
    }

    @Override
    protected void onArrayResult(JSONArray response) {
        super.onArrayResult(response);
        try {
            DataSyncHelper.importMuiList(response, activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
