package nortania;

/**
 * Runs the latest scheduled task on the GUI thread, at most once per delay: requests that
 * come in while a run is pending are coalesced into that one run.
 */
public final class Throttle {
    /** The task to run; the last one scheduled wins. Guarded by this. */
    Runnable action;

    private final SynchronizedTask task;

    /**
     * @param delay milliseconds to wait before running again when requests keep coming
     */
    public Throttle(int delay) {
        task = new SynchronizedTask(this, delay, true);
    }

    /**
     * Requests a run of the given task; a task scheduled earlier that has not run yet is dropped.
     */
    public void schedule(Runnable runnable) {
        synchronized (this) {
            action = new SynchronizedRunnable(this, runnable);
        }
        task.request();
    }
}
