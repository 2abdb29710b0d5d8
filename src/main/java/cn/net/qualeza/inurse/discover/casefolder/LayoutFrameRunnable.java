/*
 * Applies one precomputed frame to the ZoomAnimTask's view, given as left, top, right and bottom,
 * then logs it. The frame array must have at least four entries.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.util.Log;

class LayoutFrameRunnable implements Runnable {
	final ZoomAnimTask target;
	private final Integer[] frame;

	LayoutFrameRunnable(ZoomAnimTask task, Integer[] frame) {
		this.target = task;
		this.frame = frame;
	}

	@Override
	public void run() {
		target.view.setFrame(frame[0], frame[1], frame[2], frame[3]);
		Log.e("View", "...l  " + frame[0] + " t " + frame[1] + " r " + frame[2] + " b "
				+ frame[3]);
	}
}
