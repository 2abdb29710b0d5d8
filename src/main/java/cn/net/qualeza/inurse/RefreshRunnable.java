/*
 * Advances bannerIndex and wraps past the last view (index 2 of 3 views becomes 0), then has
 * mainHandler show that page.
 */
package cn.net.qualeza.inurse;

class RefreshRunnable implements Runnable {

	final MainINurse activity;

	RefreshRunnable(MainINurse maininurse) {
		activity = maininurse;
	}

	@Override
	public void run() {
		synchronized (activity.bannerPager) {
			activity.bannerIndex = (activity.bannerIndex + 1) % activity.bannerViews.size();
			activity.mainHandler.obtainMessage().sendToTarget();
		}
	}
}
