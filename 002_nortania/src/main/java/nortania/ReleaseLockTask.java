/*
 * Runnable that calls the updater's prepareRoot on the settings paths; UpdateRunnable queues it
 * while the application lock is still held.
 */
package nortania;

class ReleaseLockTask implements Runnable {
    final UpdateRunnable parent;

    ReleaseLockTask(final UpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.updater.prepareRoot(parent.settingsRoot);
    }
}
