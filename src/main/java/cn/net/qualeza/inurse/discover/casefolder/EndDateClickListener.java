/*
 * Opens the date wheel to pick a row's end date. The row index comes from the view's Integer tag
 * and is stored in the activity's selectedPosition first, because onActivityResult applies the
 * result for request code 9879655 to that stored row.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.net.qualeza.inurse.ui.wheel.WheelDatewithSettingActivity;

class EndDateClickListener implements View.OnClickListener {
    final MedinfoListAdapter adapter;

    EndDateClickListener(MedinfoListAdapter listAdapter) {
        adapter = listAdapter;
    }

    public void onClick(View v) {
        Log.e("MedinfoViewActivity", "end date bt click");
        int position = ((Integer)v.getTag()).intValue();
        Intent intent = new Intent();
        intent.putExtra("title", "结束服药时间");
        adapter.activity.selectedPosition = position;
        intent.setClass(adapter.activity, WheelDatewithSettingActivity.class);
        adapter.activity.startActivityForResult(intent, 9879655);
    }
}
