/*
 * Opens the tapped banner's url in WebActivity, flagged with isBanner "1", but only when
 * MainINurse has at least one banner loaded.
 */
package cn.net.qualeza.inurse;

import android.content.Intent;
import android.view.View;

import cn.net.qualeza.inurse.db.entity.BannerEntity;
import cn.net.qualeza.inurse.ui.WebActivity;

class BannerClickListener implements View.OnClickListener {

	final BannerPagerAdapter adapter;
	private final int position;

	BannerClickListener(BannerPagerAdapter bannerpageradapter, int i) {
		adapter = bannerpageradapter;
		position = i;
	}

	@Override
	public void onClick(View view) {
		// BannerPagerAdapter still reports one page when the banner list is empty, so this guard
		// keeps get(position) off an empty list.
		if (adapter.activity.banners.size() > 0) {
			Intent i = new Intent(adapter.activity, WebActivity.class);
			i.putExtra("url", ((BannerEntity) adapter.activity.banners.get(position)).url);
			i.putExtra("isBanner", "1");
			adapter.activity.startActivity(i);
		}
	}
}
