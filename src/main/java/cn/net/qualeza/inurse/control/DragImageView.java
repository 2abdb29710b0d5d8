/*
 * Only forwards both constructors to CasePicDragImageView, so this view gets all of that view's
 * touch handling under another name that layouts can inflate.
 */
package cn.net.qualeza.inurse.control;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.qualeza.inurse.discover.casefolder.CasePicDragImageView;

/**
 * 可放大位图的控件（图片预览用）：拖动、两指缩放、双击复位均由CasePicDragImageView完成
 */
public class DragImageView extends CasePicDragImageView {

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
