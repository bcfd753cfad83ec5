/*
 * Runs the given task on this handler's thread and then re-posts message 0 after interval
 * milliseconds. This repeats until stop clears running and removes the pending messages.
 */
package cn.a.a.timer;

import android.os.Handler;
import android.os.Message;

public class RepeatingTimer extends Handler {
	public boolean running;
	public int interval = 100;
	private Runnable task;

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		
		if ((!running)) {
			return;
		}
		
		task.run();
		
		this.sendEmptyMessageDelayed(0, interval);
	}
	
	public void start (Runnable task) {
		this.task = task;
		
		running = true;
		this.sendEmptyMessage(0);
	}
	
	public void stop () {
		running = false;
		this.removeCallbacks(task);
		this.removeMessages(0);
	}
}
