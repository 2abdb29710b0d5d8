/*
 * Passes a JSON object response to DataSyncHelper.importUserInfo for MainINurse, after the base
 * handler has handled it. An exception from the import is only printed.
 */
package cn.net.qualeza.inurse;

import android.content.Context;

import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.DataSyncHelper;

import org.json.JSONObject;

class ObjectResponseHandler extends HttpResponseHandler {

    final MainINurse activity;
	
	ObjectResponseHandler(MainINurse maininurse, Context c) {
		super(c);
		activity = maininurse;
	}
    
    @Override
    protected void onObjectResult(JSONObject result) {
        super.onObjectResult(result);
        try {
	    	 DataSyncHelper.importUserInfo(result, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
