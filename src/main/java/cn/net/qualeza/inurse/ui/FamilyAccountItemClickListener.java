/*
 * On a tap in a row's delete area, copies that row's relation, uid and position into the activity,
 * where FamilyAccountDeleteCallback later reads them, then opens the delete dialog.
 */
package cn.net.qualeza.inurse.ui;

import android.view.View;

import cn.net.qualeza.inurse.dailyinfo.DeleteAreaClickListener;

import java.util.Map;

class FamilyAccountItemClickListener implements DeleteAreaClickListener {
    final FamilyAccountListActivity activity;

    FamilyAccountItemClickListener(FamilyAccountListActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each row is a Map holding "relation" and "uid" keys.
        activity.memberRelation = ((Map) activity.adapter.rows.get(position))
                .get("relation").toString();
        activity.memberUid = ((Map) activity.adapter.rows.get(position)).get("uid")
                .toString();
        activity.position = position;
        activity.showDeleteDialog();
    }
}
