/*
 * Caps concurrent Runnables at MAX_RUNNING_NUM, each on a new Thread. Extra tasks wait in pending
 * in FIFO order. Every task must call onTaskComplete when done, as HttpTask does, to free its slot
 * and start the next one.
 */
package cn.net.qualeza.inurse.network;

import java.util.ArrayList;

/**
 * 任务调度器
 *
 */
public class TaskScheduler {

	private static final int MAX_RUNNING_NUM = 5;// 同时运行的任务个数
	private static TaskScheduler instance;
	private ArrayList running = new ArrayList();
	private ArrayList pending = new ArrayList();

	public static TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler();
		}
		return instance;
	}

	/**
	 * Only called from the synchronized methods, which guard both lists.
	 */
	private void runNext() {
		if (!this.pending.isEmpty()) {
			Runnable task = (Runnable) this.pending.get(0);
			this.pending.remove(0);
			this.running.add(task);
			new Thread(task).start();
		}
	}

	public synchronized void execute(Runnable task) {
		this.pending.add(task);
		if (this.running.size() < MAX_RUNNING_NUM) {
			runNext();
		}
	}

	public synchronized void onTaskComplete(Runnable task) {
		this.running.remove(task);
		runNext();
	}

}
