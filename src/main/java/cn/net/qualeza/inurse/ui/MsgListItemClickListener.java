/*
 * Opens WebActivity for a tapped message row and passes the row's title, image name and URL, all
 * taken from the activity's adapter.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.db.entity.BannerEntity;

class MsgListItemClickListener implements AdapterView.OnItemClickListener {

	final MsgListActivity activity;

	MsgListItemClickListener(MsgListActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		intent.setClass(activity, WebActivity.class);
		intent.putExtra("title", ((BannerEntity) activity.adapter.getItem(position)).title);
		intent.putExtra("imgname", ((BannerEntity) activity.adapter.getItem(position)).imgName);
		// The URL comes from the adapter's getUrl and not from a field of the BannerEntity.
		intent.putExtra("url", activity.adapter.getUrl(position));
		activity.startActivity(intent);
	}

}
