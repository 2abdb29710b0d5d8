/*
 * Each instance moves tabPager to the fixed page index given when it was built.
 */
package cn.net.qualeza.inurse;

import android.view.View;

/**
 * tab事件监听
 */
public class TabClickListener implements View.OnClickListener {

	final MainINurse activity;
	private int tabIndex = 0;

	public TabClickListener(MainINurse maininurse, int i) {
		activity = maininurse;
		tabIndex = i;
	}

	@Override
	public void onClick(View v) {
		activity.tabPager.setCurrentItem(tabIndex);
	}
}
