/*
 * Handles a tap in the family account picker. It highlights the tapped row by updating both the
 * dialog's selected index and the adapter's selected position, then acts on the row's image id.
 * The add-account row opens FamilyAccountAddActivity. A family member row stores that member's uid
 * on the app and returns an image id and relation to the caller with result code 1.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.R;

import java.util.Map;

class FamilyAccountSelectItemClickListener implements AdapterView.OnItemClickListener{
	final FamilyAccountSelectDialog dialog;
	FamilyAccountSelectItemClickListener(FamilyAccountSelectDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.selectedIndex  = position;
		dialog.adapter.selectedPosition = position;
		dialog.adapter.notifyDataSetChanged();
		Map<String, Object> data = dialog.adapter.getRow(position);  
        int resId = Integer.parseInt(data.get("img").toString()); 
        // relation is parsed for every row before the switch, so even the add-account row must
        // carry a numeric "relation".
        int relation = Integer.parseInt(data.get("relation").toString());
        switch(resId){
        case R.drawable.addsubacc:
        	Intent intent = new Intent(dialog,FamilyAccountAddActivity.class);
        	intent.putExtra("requestCode", 0);
        	dialog.startActivityForResult(intent, 0);
        	break;
        case R.drawable.f16grandpa:
        case R.drawable.f17grandma:  
        case R.drawable.f18dad: 
        case R.drawable.f19mum: 
        case R.drawable.f19son: 
        case R.drawable.f20daughter:
        	dialog.app.setSubUid(data.get("uid").toString());
        	intent = new Intent();
        	// The returned imgid is the member's drawable resource id minus 6.
        	resId-=6;
        	intent.putExtra("imgid",  resId);
        	intent.putExtra("roletype",  relation);
        	dialog.setResult(1,intent);
			dialog.finish();
        }
	}

}
