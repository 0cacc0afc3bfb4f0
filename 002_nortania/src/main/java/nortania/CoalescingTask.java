/*
 * Coalesces repeated requests into single runs of execute on the SWT thread. The first request
 * marks the task running and posts a DeferredRefresh through QSwt.runLater. Later requests only
 * set the boolean requested flag until runTask clears it, so any number of them leads to one
 * execute. runNow forces a synchronous run, and a request made during execute is rescheduled on a
 * timer after delay.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public abstract class CoalescingTask {

	final int delay;
	private final boolean queueIfBusy;
	final Runnable scheduled;
	boolean running;
	boolean pending;
	private boolean requested;

	protected abstract void execute();

	public CoalescingTask(final int delay, final boolean queueIfBusy) {
		this.delay = delay;
		this.queueIfBusy = queueIfBusy;
		this.scheduled = new DeferredRefresh(this);
	}

	public final void request() {
		synchronized (this) {
			requested = true;
			if (running) {
				pending = queueIfBusy;
			} else {
				running = true;
				QSwt.runLater(new DeferredRefresh(this));
			}
		}
	}

	public final void runNow() {
		QSwt.checkSwtThread();
		synchronized (this) {
			requested = true;
		}
		runTask();
	}

	protected void runTask() {
		QSwt.checkSwtThread();
		synchronized (this) {
			if (!requested) {
				return;
			}
			requested = false;
			running = false;
		}
		try {
			execute();
		} finally {
			// a request that arrived while executing is rescheduled after the delay
			synchronized (this) {
				if (requested) {
					running = true;
					QSwt.scheduleTimer(delay, scheduled);
				}
			}
		}
	}

}
