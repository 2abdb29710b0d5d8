/*
 * Confirm-button handler for removing a family account. When a main user id is present, it sends a
 * relation request for the activity's selected member uid and relation, with "2" as the fourth
 * argument and the reply going to the activity's handler.
 */
package cn.net.qualeza.inurse.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.net.qualeza.inurse.network.ApiRequest;

class FamilyAccountDeleteConfirmListener implements DialogInterface.OnClickListener {
	final FamilyAccountListActivity activity;
	FamilyAccountDeleteConfirmListener(FamilyAccountListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both a null and an empty user id show a toast and send nothing.
		if (activity.userId==null||activity.userId.isEmpty()) {
			Toast.makeText(activity.getApplicationContext(), "主账号不存在！", Toast.LENGTH_SHORT).show();
			return;
		}
		ApiRequest.sendRelation(activity.userId, activity.memberUid, activity.memberRelation, "2",activity.handler);
	}
}
