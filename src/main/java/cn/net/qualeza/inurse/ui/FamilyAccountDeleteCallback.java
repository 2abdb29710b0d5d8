/*
 * Handles the server reply to deleting a family account. On code 0 it removes the row's view, the
 * local user and the adapter row, and resets the selected member when needed. It then reloads the
 * family rows for userId and refreshes the list with a success toast. Code 1 shows a failure toast
 * and other codes are ignored. It relies on position and memberUid, which the click listeners set
 * before the request.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class FamilyAccountDeleteCallback extends HttpResponseHandler {
    final FamilyAccountListActivity activity;

    FamilyAccountDeleteCallback(FamilyAccountListActivity activity, Context context)
    {
        super(context);
        this.activity=activity;
    }

    @Override
    protected void onObjectResult(JSONObject response) {
        super.onObjectResult(response);
        try {
            switch (response.getInt("blindstate")) {
                case 0:
                    // position must still point at the deleted row here and in rows.remove below.
                    activity.listView.removeItemView(activity.listView.getChildAt(activity.position));
                    activity.infoDb.deleteUserById(activity.memberUid);
                    activity.adapter.rows.remove(activity.position);
                    // Deleting the member whose uid equals selectedUid also resets app state
                    // and flags the main screen to refresh.
                    if (activity.selectedUid.equals(activity.memberUid)) {
                        activity.app.setSubUidDeleted(true);
                        // Falls back to the app's own uid as the sub-uid.
                        activity.app.setSubUid(activity.app.getUid());
                        activity.app.getMainActivity().backPressed = true;
                        activity.app.getMainActivity().refreshing = true;
                    }
                    // Reloading after deleteUserById makes the rows match the local database.
                    activity.adapter.loadFamily(activity.userId);
                    Log.e("Pat Doe", activity.app.getUid());
                    activity.adapter.notifyDataSetChanged();
                    Toast.makeText(activity.getApplicationContext(), 
                        "删除情亲账号成功！", 
                        Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(activity.getApplicationContext(), 
                        "删除亲情账号失败!错误代码：1", 
                        Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
