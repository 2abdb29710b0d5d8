/*
 * Paging by swipe stays off until setScrollable(true) is called, because scrollable starts false.
 * While it is off, both touch handlers report the event unconsumed.
 */
package cn.net.qualeza.inurse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *  自定义ViewPager，可以控制能否滑动
 *
 */
public class CustomViewPager extends ViewPager
{
  private boolean scrollable;

  public CustomViewPager(Context context)
  {
    super(context);
  }

  public CustomViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
	  // Returning false here never intercepts, so touches go on to child views instead of starting
	  // a page drag.
	  return this.scrollable ? super.onInterceptTouchEvent(ev) : false;
  }
  
  public boolean onTouchEvent(MotionEvent ev){
	return this.scrollable ? super.onTouchEvent(ev) : false;
  }
  
  public void setScrollable(boolean scrollable)
  {
    this.scrollable = scrollable;
  }
}
