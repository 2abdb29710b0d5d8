/*
 * Serves a fixed list of prebuilt views as the main pager's pages, adding each to the pager when
 * it is needed and removing it when it is released. Each view is its own page key.
 */
package cn.net.qualeza.inurse;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class MainPagerAdapter extends PagerAdapter {

	final MainINurse activity;
	private final ArrayList pages;
	
	MainPagerAdapter(MainINurse maininurse, ArrayList arraylist) {
		activity = maininurse;
		pages = arraylist;
	}

	/**
	 * Removes the view by position from the list. This is the same object passed in, since
	 * instantiateItem returns pages.get(position).
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) pages.get(position));
		return pages.get(position);
	}
	
	

}
