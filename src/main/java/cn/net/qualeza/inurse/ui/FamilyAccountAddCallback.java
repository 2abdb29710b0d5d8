/*
 * Handles the server reply to adding a family member. The returned ubid becomes a local user with
 * the activity's chosen sex and age, linked to the account and its relation type. The optional
 * birthday and a date are then recorded, and the relation is sent to the server with the
 * activity's handler.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;

import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class FamilyAccountAddCallback extends HttpResponseHandler {
    final FamilyAccountAddActivity activity;

    FamilyAccountAddCallback(FamilyAccountAddActivity activityIn, Context context)
    {
        super(context);
        activity=activityIn;
    }

    @Override
    protected void onObjectResult(JSONObject response) {
        super.onObjectResult(response);
        try {
            // A reply without "ubid" throws here, so nothing is stored or sent.
            String ubid = response.getString("ubid");
            UserBasicInfoEntity userInfo = new UserBasicInfoEntity(ubid);
            userInfo.ub_sex = activity.sex;
            userInfo.ub_age = activity.age;
            activity.infoDb.insertUserWithRelation(userInfo, activity.accountId, activity.accountType);
            if (activity.selectedDate!="")
                activity.infoDb.updateUserBirthday(activity.selectedDate, ubid);
            activity.recordDate(ubid);
            ApiRequest.sendRelation(activity.accountId, ubid,
                String.valueOf(activity.accountType), "0", activity.handler);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
