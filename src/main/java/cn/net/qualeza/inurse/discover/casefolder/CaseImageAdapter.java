/*
 * Feeds an image list from full file paths, one ImageView per entry. getView decodes the file
 * again on every call, with no cache and no downsampling, so each bitmap is full size. It uses
 * 16-bit RGB_565 pixels, half the memory of the default 32-bit format.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.net.qualeza.inurse.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

class CaseImageAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList paths;
	private LayoutInflater inflater;
	final CaseImageViewActivity activity;

	public CaseImageAdapter(CaseImageViewActivity act, Context context,
			ArrayList paths) {
		this.activity = act;
		this.context = context;
		this.paths = paths;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CaseImageHolder holder;
		if (convertView == null) {
			holder = new CaseImageHolder(this);
			view = inflater.inflate(R.layout.caseimageviewitem_layout, null);
			holder.imageView = (ImageView) view
					.findViewById(R.id.caseimageitem_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CaseImageHolder) view.getTag();
		}
		Bitmap bitmap = null;
		// Entries must be Strings holding complete file paths; any other type fails this cast.
		String fullName = (String) paths.get(position);
		bitmap = decodeImage(fullName);
		holder.imageView.setImageBitmap(bitmap);
		return view;
	}

	/**
	 * A missing file is only printed, not thrown, and the stream is still passed to the decoder.
	 * The stream is closed only when it was opened.
	 */
	private Bitmap decodeImage(String fullName) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fullName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opts);
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
