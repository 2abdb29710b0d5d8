/*
 * Animates a row's horizontal scroll from currentX to targetX in fixed steps, one step per
 * message, posting itself a new message every 10 ms until the target is reached or passed. The
 * first message carries the view in obj, the start in arg1 and the target in arg2. Later messages
 * are empty and rely on the fields kept from that first message.
 */
package cn.net.qualeza.inurse.control;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 左右滑动句柄控制
 * 
 * @ClassName ScrollHandler
 * 
 */
@SuppressLint("HandlerLeak")
class ScrollHandler extends Handler {
	final SwipeListView listView;
	View view;
	int step = 0;
	int currentX;
	int targetX;
	private boolean running = false;

	ScrollHandler(SwipeListView listView) {
		this.listView = listView;
	}

	private void reset() {
		running = false;
		step = 0;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);

		boolean done = false;

		// A nonzero step marks a run in progress, so follow-up empty messages skip this setup and
		// never read their null obj.
		if (step == 0) {

			if (running)
				return;
			running = true;

			view = (View) msg.obj;
			currentX = msg.arg1;
			targetX = msg.arg2;
			// With slideDuration 100 this is a tenth of the distance, truncated toward zero. For
			// example, from 150 to 0 the step is -15, so the move takes about ten 10 ms ticks.
			step = (int) ((targetX - currentX) * 10 * 1.0 / listView.slideDuration);

			// 在滑动进、滑动出时至少滑动一个单位
			if (step < 0 && step > -1) {
				step = -1;
			} else if (step > 0 && step < 1) {
				step = 1;
			}

			// Distances under the threshold are applied at once, which also avoids a zero step
			// that would never finish.
			if (Math.abs(targetX - currentX) < listView.slideThreshold) {
				// 距离小于阈值时直接滚动到目标位置
				view.scrollTo(targetX, 0);
				reset();
				return;
			}
		}

		currentX += step;

		// Overshooting the target ends the run, and the view is pinned exactly at targetX.
		if ((step > 0 && currentX > targetX) || (step < 0 && currentX < targetX)) {
			done = true;
		}

		if (done) {
			currentX = targetX;
		}

		view.scrollTo(currentX, 0);

		listView.invalidate();

		if (!done) {
			sendEmptyMessageDelayed(0, 10);
		} else {
			reset();
		}
	}
}
