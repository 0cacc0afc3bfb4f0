/*
 * Coalescing task whose execute runs the owner's action while holding the Throttle's monitor,
 * which serialises it with other code locked on that owner.
 */
package nortania;

class SynchronizedTask extends CoalescingTask {

	final Throttle owner;

	SynchronizedTask(final Throttle owner, final int delay, final boolean queueIfBusy) {
		super(delay, queueIfBusy);
		this.owner = owner;
	}

	@Override
	protected void execute() {
		synchronized (this.owner) {
			this.owner.action.run();
		}
	}

}
