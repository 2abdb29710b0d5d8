package cn.net.qualeza.inurse.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items show one text each. Items are either a layout resource holding a
 * TextView, or, with no layout resource, a plain TextView made here.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** No resource: make a TextView (item resource), or the item view is the TextView (text resource). */
	private static final int NO_RESOURCE = 0;

	private static final int DEFAULT_TEXT_SIZE = 20;
	private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

	private final Context context;
	private final LayoutInflater inflater;
	private final int itemResource;
	private int itemTextResource;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, NO_RESOURCE, NO_RESOURCE);
	}

	/**
	 * @param itemResource layout of one item, or 0 for a plain TextView
	 * @param itemTextResource id of the TextView inside that layout, or 0 if the layout is the TextView
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * Text size in sp of the TextViews this adapter makes itself.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * The text shown for the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			if (itemResource == NO_RESOURCE) {
				view = new TextView(context);
			} else {
				view = inflater.inflate(itemResource, parent, false);
			}
		}
		TextView textView;
		if (itemTextResource == NO_RESOURCE) {
			textView = (TextView) view;
		} else {
			textView = (TextView) view.findViewById(itemTextResource);
		}
		textView.setText(getItemText(index));
		// A layout styles its own text; only the plain TextView is styled here.
		if (itemResource == NO_RESOURCE) {
			configureTextView(textView);
		}
		return view;
	}

	/**
	 * Styles a TextView made by this adapter: centred, one line, the set text size.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setSingleLine(true);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				context.getResources().getDisplayMetrics());
		view.setPadding(0, pad, 0, pad);
	}
}
