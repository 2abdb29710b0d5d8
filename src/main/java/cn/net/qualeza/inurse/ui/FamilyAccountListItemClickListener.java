/*
 * Handles taps on the family account list. It records the tapped position on the activity and
 * reads the row's "img" value. Only the row whose image is the add-account drawable opens
 * FamilyAccountAddActivity, with 0 sent both as the extra and as the request code.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.R;

import java.util.Map;

class FamilyAccountListItemClickListener implements AdapterView.OnItemClickListener{
	final FamilyAccountListActivity activity;
	FamilyAccountListItemClickListener(FamilyAccountListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.position = position;
		Map<String, Object> data = activity.adapter.getRow(position);  
        // The row's image resource id doubles as its kind: a missing "img" throws, and rows with
        // any other image are ignored.
        int resId = Integer.parseInt(data.get("img").toString()); 
        switch(resId){
        case R.drawable.addsubacc:
        	Intent intent = new Intent(FamilyAccountListItemClickListener
        			.this.activity,FamilyAccountAddActivity.class);
        	intent.putExtra("requestCode", 0);
        	activity.startActivityForResult(intent, 0);
        	break;
        }
	}

}
