package cn.net.qualeza.inurse;

import android.content.Context;

import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.DataSyncHelper;

import org.json.JSONArray;

class ArrayResponseHandler extends HttpResponseHandler {

	final MainINurse activity;
	
	ArrayResponseHandler(MainINurse maininurse, Context c) {
		super(c);
		activity = maininurse;
	}

	@Override
	protected void onArrayResult(JSONArray arr) {
		super.onArrayResult(arr);
		// If the import throws, the error is only printed, and the message list is neither
		// reloaded nor redrawn.
		try {
			DataSyncHelper.importMuiList(arr, activity);
			// The message list is reloaded only after a successful import, then redrawn.
			activity.accountAdapter.loadMessages();
			activity.accountAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
