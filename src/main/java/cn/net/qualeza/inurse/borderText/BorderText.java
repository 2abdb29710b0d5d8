/*
 * Draws a normal TextView and then a two-pixel rectangle over it in the current text colour. The
 * colour is read again on every draw, so the frame follows any text colour change without extra
 * state.
 */
package cn.net.qualeza.inurse.borderText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带边框的TextView，用于日历的月份标题
 */
public class BorderText extends TextView {

	/**
	 * One Paint is reused across draws, and onDraw resets its colour, style and width each time.
	 */
	private final Paint borderPaint = new Paint();

	public BorderText(Context context) {
		super(context);
	}

	public BorderText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The border takes the text colour and runs just inside the view's edges.
		borderPaint.setColor(getCurrentTextColor());
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
	}
}
