/*
 * Supplies MainINurse's bannerViews as pages of the banner pager, attaching a BannerClickListener
 * for each page's position when it is added. The page count follows the banners list while the
 * views come from bannerViews, so bannerViews must hold at least getCount() entries.
 */
package cn.net.qualeza.inurse;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPagerAdapter extends PagerAdapter {

	final MainINurse activity;
	
	BannerPagerAdapter(MainINurse maininurse) {
		activity = maininurse;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);

	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		// With no banners one page is still reported, so bannerViews needs an entry at index 0
		// before any banner loads.
		if (activity.banners.size() > 0) {
			return activity.banners.size();
		} else {
			return 1;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View view, int position) {

		// internal web
		activity.bannerViews.get(position).setOnClickListener(new BannerClickListener(this, position));
		((ViewPager) view).addView(activity.bannerViews.get(position));
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity.
		return activity.bannerViews.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

}
