package cn.net.qualeza.inurse.discover.casefolder;

import android.os.AsyncTask;

/**
 * Animates a CasePicDragImageView from its bounds after a pinch back to the bounds that fit the
 * screen width, keeping the image's aspect ratio and its vertical centre. Each step is applied on
 * the UI thread through a LayoutFrameRunnable.
 */
class ZoomAnimTask extends AsyncTask<Void, Integer, Void> {
	/** 动画步数 */
	private static final int STEPS = 10;
	/** 每步间隔（毫秒） */
	private static final int STEP_DELAY = 20;

	final CasePicDragImageView view;
	private final int screenWidth;
	private final int width;
	private final int height;
	private int startLeft, startTop, startRight, startBottom;

	ZoomAnimTask(CasePicDragImageView view, int screenWidth, int width, int height) {
		this.view = view;
		this.screenWidth = screenWidth;
		this.width = width;
		this.height = height;
	}

	void setStartBounds(int left, int top, int right, int bottom) {
		startLeft = left;
		startTop = top;
		startRight = right;
		startBottom = bottom;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Target: full screen width, height scaled by the same factor, same vertical centre.
		int endHeight = height * screenWidth / width;
		int centerY = (startTop + startBottom) / 2;
		int endLeft = 0;
		int endRight = screenWidth;
		int endTop = centerY - endHeight / 2;
		int endBottom = endTop + endHeight;

		for (int i = 1; i <= STEPS; i++) {
			publishProgress(startLeft + (endLeft - startLeft) * i / STEPS,
					startTop + (endTop - startTop) * i / STEPS,
					startRight + (endRight - startRight) * i / STEPS,
					startBottom + (endBottom - startBottom) * i / STEPS);
			try {
				Thread.sleep(STEP_DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... frame) {
		view.post(new LayoutFrameRunnable(this, frame));
	}
}
