package nortania;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Scheduled Tasks can be enabled using the {@link #start} method with a
 * specific delay.  Only one instance of <em>this</em> task will be run
 * at one time.  After the {@linkplain #execute} method has completed,
 * this task will be rescheduled if the reschedule option is
 * enabled.
 */
public abstract class ScheduledTask {
    /** Static logger for the Scheduler.*/
    private static final LeveledLog
        LOG = Logging.getLogger("q.timer");

    /** All tasks share the same daemon timer thread.*/
    private static final Timer TIMER = new Timer(true);

    private final boolean reschedule;
    private TimerTask pendingTask;
    private long delay;
    private boolean running;

    /** Runs the scheduled task. */
    protected abstract void execute();

    protected ScheduledTask(boolean reschedule) {
        this.reschedule = reschedule;
    }

    protected ScheduledTask(long delay, boolean reschedule) {
        this.reschedule = reschedule;
        this.delay = delay;
    }

    /** Sets the delay between scheduled runs in milliseconds. */
    public synchronized final void setDelay(long delay) {
        this.delay = delay;
    }

    /** Starts the scheduler. */
    public final void start() {
        scheduleTimer();
    }

    /**
     * Stops the scheduler. If the event scheduler was <em>not</em>
     * started, does nothing.
     */
    public synchronized final void cancel() {
        if(pendingTask == null) return;
        pendingTask.cancel();
        pendingTask = null;
    }

    /**
     * Stops an already running scheduler and starts it again.
     * If this task was <em>not</em> already running, simply starts the
     * task.
     */
    public final void restart() {
        cancel();
        start();
    }

    /** Schedules the timer. */
    private synchronized void scheduleTimer() {
        if(delay == 0) return;
        // Already scheduled
        if(pendingTask != null) return;
        pendingTask = new TimerTaskAdapter(this);
        // Exceptions should never occur but are caught nonetheless.
        try {
            TIMER.schedule(pendingTask, delay);
        }catch(Exception e) {
            pendingTask = null;
            LOG.warn("could not schedule task", e);
        }
    }

    final void fire() {
        synchronized(this) {
            // Prevents concurrent runs of this task.
            if(running) return;
            running = true;
        }
        try {
            execute();
            synchronized(this) {
                pendingTask = null;
                if(reschedule) scheduleTimer();
            }
        }catch(Throwable e) {
            Assertions.error(e);
        }finally {
            synchronized(this) {running = false;}
        }
    }
}
