/*
 * Long-press handler for the family account list that acts only while
 * FamilyAccountListActivity.isFirstLoad is true. The add row opens FamilyAccountAddActivity with
 * request code 0. Any other row except the first stores its relation, uid and position and opens
 * the delete dialog.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.R;

import java.util.Map;

class FamilyAccountLongClickListener implements
    android.widget.AdapterView.OnItemLongClickListener {
    final FamilyAccountListActivity activity;

    FamilyAccountLongClickListener(FamilyAccountListActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
        long id) {
        if(FamilyAccountListActivity.isFirstLoad){
                    activity.position = position;
                    // 点击“+”号操作
                    switch (Integer.parseInt(activity.adapter.getRow(position).get("img")
                            .toString())) { 
                        // The "img" value holds a drawable resource id as text, so it is parsed
                        // and compared with R.drawable.addsubacc.
                        case R.drawable.addsubacc:
                            Intent intent = new Intent(activity,
                                    FamilyAccountAddActivity.class);
                            intent.putExtra("requestCode", 0);
                            activity.startActivityForResult(intent, 0);
                            break;
                        default:
                            /* 弹出对话框删除账号 */
                            if (position > 0) {
                                // Row 0 never gets the delete dialog.
                                activity.memberRelation = ((Map) activity.adapter.rows.get(position))
                                        .get("relation").toString();
                                activity.memberUid = ((Map) activity.adapter.rows.get(position))
                                        .get("uid").toString();
                                activity.position = position;
                                activity.showDeleteDialog();
                            }

                            break;
                    }
                }
                // Returning true consumes the long press even when isFirstLoad is false, so no
                // item click follows it.
                return true;
    }
}
