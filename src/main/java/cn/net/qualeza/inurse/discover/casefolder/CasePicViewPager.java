/*
 * A ViewPager that takes every touch from its children and passes each one first to the current
 * CasePicDragImageView from CasePicPagerAdapter. It pages only when that image is not zoomed past
 * both horizontal screen edges, so a zoomed image can be dragged without the page changing.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CasePicViewPager extends ViewPager {

	private int pageIndex = 0;
	
	public CasePicViewPager(Context context) {
		super(context);
	}
	
	public CasePicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public boolean onInterceptTouchEvent (MotionEvent ev) {
		// Intercepting every event sends all touches to onTouchEvent below, which forwards them to
		// the image itself.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		CasePicPagerAdapter adapter = (CasePicPagerAdapter) this.getAdapter();
		CasePicDragImageView imageView = (CasePicDragImageView) adapter.getCurrentImageView();
		
		imageView.dispatchTouchEvent(ev);
		
		int imgLeft = imageView.getLeft();
		int imgRight = imageView.getRight();
		
		//图像已经放大到宽度超过屏幕宽度
		if (imgRight > imageView.getScreenWidth() && imgLeft <= -1) {
			return true;
		}
		
		return super.onTouchEvent(ev);
	}
}
