package cn.net.qualeza.inurse.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The LayoutParams that are given to the sliding panel and its children.
 */
 public class PanelLayoutParams extends ViewGroup.MarginLayoutParams {

	private static final int[] ATTRS = new int[]{
			android.R.attr.layout_weight
	};

	/**
	 * True if this pane is the sliding pane; false otherwise.
	 */
	boolean slideable;

	boolean dimWhenSliding;

	public PanelLayoutParams() {
		super(MATCH_PARENT, MATCH_PARENT);
	}

	public PanelLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);

		ta.recycle();
	}

	public PanelLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public PanelLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}
}
