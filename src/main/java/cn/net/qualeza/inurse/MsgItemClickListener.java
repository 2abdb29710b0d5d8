/*
 * Opens MsgListActivity for the tapped message row and passes the adapter's message id for that
 * position.
 */
package cn.net.qualeza.inurse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.ui.MsgListActivity;

class MsgItemClickListener implements AdapterView.OnItemClickListener {

	final MainINurse activity;
	
	MsgItemClickListener(MainINurse maininurse) {
		activity = maininurse;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, MsgListActivity.class);
		// String.valueOf turns the id into text, so the extra mui_id arrives as a String.
		intent.putExtra("mui_id", String.valueOf(activity.accountAdapter.getMessageId(position)));
		activity.startActivity(intent);		
	}

}
