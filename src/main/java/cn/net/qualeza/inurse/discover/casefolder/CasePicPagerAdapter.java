/*
 * Pager adapter that shows one case picture per page for a CaseImageViewActivity_ViewPager. The
 * page views are prebuilt in items, and the picture files sit in imagePaths at the same index.
 * instantiateItem attaches a page, decodes its file down-sampled, and hands the bitmap and the
 * usable screen size to the CasePicDragImageView tagged with that page's index. setPrimaryItem
 * remembers the page on screen so that getCurrentImageView can find its image view.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CasePicPagerAdapter extends PagerAdapter {
	private Context context;
	private List items;
	private ArrayList imagePaths;
	private CaseImageViewActivity_ViewPager activity;
	public CasePicPagerAdapter(Context context,List items, CaseImageViewActivity_ViewPager activity, ArrayList pics) {
		super();
		this.items = items;
		this.context = context;
		this.activity=activity;
		imagePaths=pics;
	}
	

	private View primaryView;
	private int currentPosition;

	/**
	 * Gives a usable result only after setPrimaryItem has run, because it looks up the view tagged
	 * with the current index inside the primary page.
	 */
	public View getCurrentImageView() {
		return (CasePicDragImageView) primaryView.findViewWithTag(new String("" + currentPosition));
	}

	public void destroyItem(View container, int position, Object object) {
		Log.e("ImageViewAdapter", "destroyItem -------------- pos " + position);
		// The tag lookup only feeds the log. The page is removed by identity, using the view
		// stored in items at this position.
		CasePicDragImageView imview = (CasePicDragImageView) container.findViewWithTag(String.valueOf(position));
		if (imview == null) {
			Log.e("ImageViewAdapter", "imview null");
		} else {
			Log.e("ImageViewAdapter", "imview not............... null");
		}
		((ViewPager) container).removeView((View) items.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return items.size();
	}

	private int pageLimit = 15;

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);

		Log.e("", "position " + position);
		// Each page view must contain a CasePicDragImageView whose tag is its position as a
		// string, for example "3" for page 3.
		CasePicDragImageView imageView = (CasePicDragImageView) container.findViewWithTag(String.valueOf(position));
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, which the sample-size calculation needs before
		// the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile((String) imagePaths.get(position), options);

		options.inSampleSize = FileAndImageUtils.calculateInSampleSize(options, -1, 786432);
		options.inJustDecodeBounds = false;
		Bitmap bm = null;
		// An OutOfMemoryError leaves bm null, so the page gets a null bitmap instead of ending the
		// app.
		try {
			bm = BitmapFactory.decodeFile((String) imagePaths.get(position), options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		// 获得状态栏高度
		Rect visibleFrame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		// The top of the visible frame is taken as the status bar height. With a 1080x1920 display
		// and a top of 72, the view gets a width of 1080 and a height of 1848.
		int statusBarHeight = visibleFrame.top;
		

		
		int W_screen=outSize.x;
		int H_screen=outSize.y-statusBarHeight;
		imageView.setScreen_H(H_screen);
		imageView.setScreen_W(W_screen);
		imageView.setmActivity(activity);
		imageView.setImageBitmap(bm);


		// Returning the page view itself is what lets isViewFromObject compare by identity.
		return items.get(position);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return (view == object);
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {

		return null;

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object obj) {

		// 确定当前展示的view（位置）
		Log.e("", "setPrimaryItem " + position);
		currentPosition = position;
		primaryView = (View) obj; // 此处为当前展示view的父控件

	}

	@Override
	public void startUpdate(View container) {

	}
	
	
}
