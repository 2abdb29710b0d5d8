/*
 * Acts only on panel slides. Each slide recomputes the height left for panel content, resizes the
 * suggestion list to fit it, and sets the sliding layout's shadow and an anchor point equal to the
 * current slide offset. Anchored, collapsed and expanded events do nothing.
 */
package cn.net.qualeza.inurse;

import android.graphics.Rect;
import android.view.View;

import cn.net.qualeza.inurse.control.PanelListener;
import cn.net.qualeza.inurse.control.SlidingUpPanelLayout;

class SlidingPanelListener implements PanelListener
{
	final MainINurse activity;
	
	SlidingPanelListener(MainINurse maininurse)
	{
	    activity = maininurse;
	}

	@Override
	public void onPanelAnchored(View view)
	{
	}

	@Override
	public void onPanelCollapsed(View view)
	{
	}

	@Override
	public void onPanelExpanded(View view){
	}
	
	@Override
	public void onPanelSlide(View view, float slideOffset){
		Rect rect = new Rect();   
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);   
	    int statusBarHeight = rect.top;   
	    activity.titleBarHeight = activity.loginTopLayout.getLayoutParams().height;
	    // Screen height less the bottom bar, title bar and status bar: for example 1280 - 96 - 80
	    // - 50 = 1054. It is stored on the activity before the list is resized.
	    activity.panelContentHeight = activity.screenHeight - activity.bottomBarHeight - activity.titleBarHeight - statusBarHeight;
	    activity.resizeListToContent(activity.suggestionList, activity.suggestionContainer);
	    SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
	    slidingUpPanelLayout.setShadowDrawable(activity.getResources().getDrawable(R.drawable.above_shadow));
	    slidingUpPanelLayout.setAnchorPoint(slideOffset);
  	}
}
