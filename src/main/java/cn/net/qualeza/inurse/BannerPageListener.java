package cn.net.qualeza.inurse;

import android.support.v4.view.ViewPager;

/**
 * Keeps the auto-advancing banner in step with the user: after a swipe the next automatic step
 * continues from the banner now shown.
 */
class BannerPageListener implements ViewPager.OnPageChangeListener {

	final MainINurse activity;

	BannerPageListener(MainINurse maininurse) {
		activity = maininurse;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.bannerIndex = position;
	}
}
