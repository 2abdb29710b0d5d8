/*
 * Shows a list of bitmaps as fixed-size grid cells, each filled by one image. The constructor
 * sizes every cell once from the screen. getView reuses a recycled cell's BitmapViewHolder when
 * there is one, stretches the bitmap at that position to the cell, and tags the ImageView with the
 * bitmap's own size.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.net.qualeza.inurse.R;

import java.util.ArrayList;

public class BitmapGridAdapter extends BaseAdapter{
	private Context context;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Raw list whose elements are all cast to Bitmap in getView, so any other element type throws
	 * ClassCastException; getCount is its size.
	 */
	private ArrayList bitmaps;

	public BitmapGridAdapter(Context context, ArrayList list) {
		//保存上下文变量和位图列表
		
		this.context = context;
		this.bitmaps = list;
		// 获取窗口屏幕的高和宽，采用其7分之一作为图片的宽度和高度
		itemWidth = context.getResources().getDisplayMetrics().widthPixels / 7;
		// Computed once, so later rotation is not reflected; for example a 1080 by 1920 screen
		// gives 154 by 274 pixel cells after integer division.
		itemHeight = context.getResources().getDisplayMetrics().heightPixels / 7 ;
	}

	public void setBitmaps(ArrayList list) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the grid to
		// redraw.
		bitmaps = list;
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BitmapViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dailyinfocasegvlist,
					null);// 导入一个布局文件

			holder = new BitmapViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (BitmapViewHolder) convertView.getTag();
		}
		
		// FIT_XY stretches each bitmap to the fixed cell size without keeping its aspect ratio.
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(
				itemWidth, itemHeight));

		// 记录图像的宽度和高度
		int[] size = new int[] { ((Bitmap) bitmaps.get(position)).getWidth(),
				((Bitmap) bitmaps.get(position)).getHeight() };
		// The drawn image is stretched, so its original size is kept in the view tag for code that
		// needs it.
		holder.image.setTag(size);

		holder.image.setImageBitmap((Bitmap) bitmaps.get(position));

		return convertView;
	}

}
