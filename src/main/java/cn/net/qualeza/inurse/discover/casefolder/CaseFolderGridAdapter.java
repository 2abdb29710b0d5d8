/*
 * Drives a list in which each row is one CaseFolderState: a label above a nested MyGridView of
 * tiles. getView binds the label and builds the row's tile bitmaps: an optional header bitmap, an
 * optional detail bitmap, then photo thumbnails decoded from disk. It then tags the inner grid
 * with a GridItemTag and attaches new click, long-click and context-menu listeners. The listeners
 * hold a reference back to this adapter and use its shared public fields. currentItems and
 * thumbnailAdapter are overwritten on every getView call, so they describe whichever row was bound
 * last.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.net.qualeza.inurse.MyGridView;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.dailyinfo.BitmapGridAdapter;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CaseFolderGridAdapter extends BaseAdapter {
	/**
	 * Photo index within the long-pressed row's items, with the header and detail tiles already
	 * subtracted; GridItemLongClickListener writes it.
	 */
	public int selectedIndex;
	Context context;
	ArrayList items;
	/**
	 * Inner grid of the last long-pressed tile, taken from that tile's parent by
	 * GridItemLongClickListener.
	 */
	public MyGridView gridView;
	public BitmapGridAdapter thumbnailAdapter;
	/**
	 * Items of the row most recently bound; fillGridItems reads this field instead of a parameter,
	 * so getView must set it first.
	 */
	public List currentItems;
	private LayoutInflater inflater;
	private int columnWidth;
	final CaseFolderActivity activity;
	/**
	 * Outer row index of the last long-pressed inner grid, parsed from its GridItemTag.
	 */
	public int pressedPosition;

	public CaseFolderGridAdapter(CaseFolderActivity act, Context context,
			ArrayList items) {
		this.activity = act;
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics metrics = this.context.getResources()
				.getDisplayMetrics();
		// Integer division of the screen width, e.g. 1080 px gives 270.
		columnWidth = metrics.widthPixels / 4;
	}

	public ArrayList getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		GridItemHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.casefolderlistitem, null);
			holder = new GridItemHolder(this);
			holder.dateView = (TextView) view
					.findViewById(R.id.casefolder_date_tv);
			holder.gridView = (MyGridView) view
					.findViewById(R.id.casefolder_listitem_gridview);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GridItemHolder) view.getTag();
			// A recycled row still holds the previous row's bitmaps and adapter; clearing them
			// keeps the old thumbnails from being appended to.
			holder.images.clear();
			holder.gridView.setAdapter(null);
		}
		holder.dateView.setText(((CaseFolderState) items.get(position)).label);
		currentItems = ((CaseFolderState) items.get(position)).items;
		fillGridItems(holder.gridView, holder.images,
				((CaseFolderState) items.get(position)).selected,
				((CaseFolderState) items.get(position)).expanded);
		// A fresh tag is built on every bind because a recycled view may now show another position
		// with different flags.
		GridItemTag tag = new GridItemTag(this);
		tag.position = String.valueOf(position);
		tag.hasHeader = ((CaseFolderState) items.get(position)).selected;
		tag.hasDetail = ((CaseFolderState) items.get(position)).expanded;
		holder.gridView.setTag(tag);
		((Activity) context).registerForContextMenu(holder.gridView);
		bindGridListeners(holder.gridView, position);
		return view;
	}

	/**
	 * Tile order is header, then detail, then photos, and both click listeners subtract 1 per
	 * leading tile to get a photo index; e.g. both flags plus 3 photos gives 5 tiles, photo n at
	 * tile n+2.
	 */
	private void fillGridItems(MyGridView gridView,
			ArrayList<Bitmap> thumbNails, boolean hasHeader, boolean hasDetail) {
		if (hasHeader) {
			thumbNails.add(activity.barLineBitmap);
		}
		if (hasDetail) {
			thumbNails.add(activity.notesBitmap);
		}
		if (currentItems != null && currentItems.size() > 0) {
			loadThumbnails(currentItems, thumbNails);
		}
		thumbnailAdapter = new BitmapGridAdapter(context, thumbNails);
		gridView.setAdapter(thumbnailAdapter);
	}

	/**
	 * Each file path is img and title concatenated with no separator added. Missing files are
	 * logged and skipped, and so are files whose decode runs out of memory, so the list can end up
	 * with fewer thumbnails than items.
	 */
	public void loadThumbnails(List items, ArrayList<Bitmap> thumbNails) {
		for (int i = 0; i < items.size(); i++) {
			String path = ((CaseEntity) items.get(i)).img;
			String fname = ((CaseEntity) items.get(i)).title;
			String fullName = path + fname;
			if (new File(fullName).exists()) {
				int orientation = FileAndImageUtils.readExifRotation(fullName);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A bounds-only pass fills the image dimensions without allocating pixels, so the
				// sample size can be chosen before the real decode.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fullName, opts);
				opts.inSampleSize = FileAndImageUtils.calculateInSampleSize(opts, -1,
						16384);
				opts.inJustDecodeBounds = false;
				try {
					// The EXIF rotation read earlier is applied to the decoded bitmap before it is
					// stored.
					thumbNails.add(FileAndImageUtils.rotateBitmap(orientation,
							BitmapFactory.decodeFile(fullName, opts)));
				} catch (OutOfMemoryError e) {
					// images that cannot be decoded in memory are skipped
				}
			} else {
				Log.e("CaseFolderActivity", "file not exist " + fullName);
			}
		}
	}

	/**
	 * Listeners are replaced on every bind because the click listener captures the row's flags and
	 * label for this position.
	 */
	private void bindGridListeners(GridView gridView, int position) {
		gridView.setOnItemClickListener(new GridItemClickListener(this,
				position));

		gridView.setOnCreateContextMenuListener(new GridContextMenuListener(
				this));

		gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
	}
}
