/*
 * Keeps MainINurse's tab bar in step with the main pager. On each selection it marks the new tab
 * with updateTabColors and a pressed icon, returns the previous tab's icon to normal, and slides
 * the shared nowTabImage indicator from the old tab's offset to the new one over 150 ms. Selecting
 * page 1 also sizes the sliding panel to fill the space below the calendar grid. Pages 1 and 2 can
 * also restore the role type and avatar from the user's sex. currentPage on the activity is the
 * state this listener reads and then overwrites.
 */
package cn.net.qualeza.inurse;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MainINurse activity;

	public PageChangeListener(MainINurse maininurse) {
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
		// On entry currentPage still holds the previous page. Each branch uses it to pick
		// which icon to reset and where the indicator starts.
		Animation animation = null;
		// Pages 0 to 3 belong to messageTabImage, calendarTabImage, findingTabImage and
		// settingsTabImage, and updateTabColors receives position plus one.
		switch (position) {
		case 0:// weixin
			activity.updateTabColors(1);
			activity.messageTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_weixin_pressed));
			if (activity.currentPage == 1) {
				// Indicator offsets are 0 for page 0 and tabEdge1 to tabEdge3 for pages 1 to 3. In
				// the other branches, though, a slide from page 0 starts at pageScrollOffset
				// instead.
				animation = new TranslateAnimation(activity.tabEdge1, 0, 0, 0);
				activity.calendarTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_address_normal));
			} else if (activity.currentPage == 2) {
				animation = new TranslateAnimation(activity.tabEdge2, 0, 0, 0);
				activity.findingTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_find_frd_normal));
			} else if (activity.currentPage == 3) {
				animation = new TranslateAnimation(activity.tabEdge3, 0, 0, 0);
				activity.settingsTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_settings_normal));
			}
			break;
		case 1:
			Rect rect = new Rect();
			// The top of the visible display frame gives the status bar height, measured again
			// each time this page is selected.
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top;
			// Cell width less 9, times 7, using integer division: a screenWidth of 720 gives 720 /
			// 7 = 102, then 93, then 651.
			activity.gridHeight = (activity.screenWidth / 7 - 9) * 7;
			// The bottom bar is subtracted twice. With screenHeight 1280, gridHeight 651,
			// bottomBarHeight 96 and a 50 px status bar, the panel gets 1280 - 651 - 192 - 50 =
			// 387.
			int panelHeight = activity.screenHeight - activity.gridHeight - activity.bottomBarHeight * 2 - statusBarHeight;
			Log.i("main", "bh:" + activity.bottomBarHeight);
			Log.i("main", "ph:" + panelHeight);
			activity.slidingPanel.setPanelHeight(panelHeight);

			// When backPressed is set, this resets the calendar and clears both the deleted-member
			// flag and backPressed. It then restores the role type and avatar by sex.
			if (activity.backPressed && activity.app.getSubUid().equals(activity.app.getUid())) {
				activity.resetCalendar();
				activity.app.setSubUidDeleted(false);
				activity.backPressed = false;

				// 恢复
				if (activity.app.getSex().equals("1")) {
					activity.app.setRoleType(2);
					activity.accountAvatar.setImageResource(R.drawable.f12dad);
				} else {
					activity.app.setRoleType(3);
					activity.accountAvatar.setImageResource(R.drawable.f13mum);
				}
			}

			activity.updateTabColors(2);
			activity.calendarTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_address_pressed));
			if (activity.currentPage == 0) {
				animation = new TranslateAnimation(activity.pageScrollOffset, activity.tabEdge1, 0, 0);
				activity.messageTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_weixin_normal));
			} else if (activity.currentPage == 2) {
				animation = new TranslateAnimation(activity.tabEdge2, activity.tabEdge1, 0, 0);
				activity.findingTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_find_frd_normal));
			} else if (activity.currentPage == 3) {
				animation = new TranslateAnimation(activity.tabEdge3, activity.tabEdge1, 0, 0);
				activity.settingsTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_settings_normal));
			}
			break;
		case 2:
			// Works like the page 1 restore but is keyed on refreshing. It skips resetCalendar and
			// sets discoverAvatar rather than accountAvatar.
			if (activity.refreshing && activity.app.getSubUid().equals(activity.app.getUid())) {
				activity.app.setSubUidDeleted(false);
				activity.refreshing = false;

				// 恢复
				if (activity.app.getSex().equals("1")) {
					activity.app.setRoleType(2);
					activity.discoverAvatar.setImageResource(R.drawable.f12dad);
				} else {
					activity.app.setRoleType(3);
					activity.discoverAvatar.setImageResource(R.drawable.f13mum);
				}
			}

			activity.updateTabColors(3);
			activity.findingTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_find_frd_pressed));
			if (activity.currentPage == 0) {
				animation = new TranslateAnimation(activity.pageScrollOffset, activity.tabEdge2, 0, 0);
				activity.messageTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_weixin_normal));
			} else if (activity.currentPage == 1) {
				animation = new TranslateAnimation(activity.tabEdge1, activity.tabEdge2, 0, 0);
				activity.calendarTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_address_normal));
			} else if (activity.currentPage == 3) {
				animation = new TranslateAnimation(activity.tabEdge3, activity.tabEdge2, 0, 0);
				activity.settingsTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_settings_normal));
			}
			break;
		case 3:
			activity.updateTabColors(4);
			activity.settingsTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_settings_pressed));
			if (activity.currentPage == 0) {
				animation = new TranslateAnimation(activity.pageScrollOffset, activity.tabEdge3, 0, 0);
				activity.messageTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_weixin_normal));
			} else if (activity.currentPage == 1) {
				animation = new TranslateAnimation(activity.tabEdge1, activity.tabEdge3, 0, 0);
				activity.calendarTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_address_normal));
			} else if (activity.currentPage == 2) {
				animation = new TranslateAnimation(activity.tabEdge2, activity.tabEdge3, 0, 0);
				activity.findingTabImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_find_frd_normal));
			}
			break;
		}
		activity.currentPage = position;
		// An animation exists here only when position is 0 to 3 and differs from the previous
		// currentPage. setFillAfter keeps the indicator at its end offset once the slide finishes.
		animation.setFillAfter(true);
		animation.setDuration(150);
		activity.nowTabImage.startAnimation(animation);
	}
}
