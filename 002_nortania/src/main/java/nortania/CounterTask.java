/*
 * Each run adds one to the first slot of a shared int array.
 */
package nortania;

class CounterTask implements Runnable {
	final int[] counter;
	final WakeUpWatcher owner;

	CounterTask(WakeUpWatcher owner, int[] counter) {
		this.owner = owner;
		this.counter = counter;
	}

	@Override
	public synchronized void run() {
		++this.counter[0];
	}
}
