/*
 * Runnable that forwards run to its wrapped task and holds a reference to a Throttle owner.
 */
package nortania;

class SynchronizedRunnable implements Runnable {

	final Runnable task;
	final Throttle owner;

	SynchronizedRunnable(final Throttle owner, final Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		this.task.run();
	}

}
