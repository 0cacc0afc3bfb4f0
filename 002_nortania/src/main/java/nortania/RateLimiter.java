/*
 * Runs runnables and keeps at most one pending. submit runs its runnable at once through execute.
 * flush runs the pending runnable if there is one and does nothing otherwise. RateLimitedTimer
 * calls flush when it fires.
 */
package nortania;

import com.miratra.sync.gui.DebouncedAction;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class RateLimiter
{
    private static final LeveledLog LOG = Logging.getLogger( "q.ui.refresh.rate-limited" );

    private final DebouncedAction limiter;
    private final int refreshRate;

    private Runnable pending;
    /**
     * Wall-clock milliseconds of the last run that finished without throwing.
     */
    private long lastRunTime;

    public RateLimiter( int refreshRate, @NotNull Control control )
    {
        this.refreshRate = refreshRate;
        limiter = new RateLimitedTimer( this, 0, true, control );
    }

    public void submit( Runnable runnable )
    {
        execute( runnable );
    }

    public void flush()
    {
        Runnable pending = this.pending;
        if( pending == null )
            return;

        LOG.debug( "Flushing pending runnable" );
        // Cleared before running, so a flush reached from inside the runnable finds nothing to run
        // again.
        this.pending = null;
        execute( pending );
    }

    private void execute( Runnable runnable )
    {
        LOG.debug( "Running " + runnable );
        runnable.run();
        // Skipped when the runnable throws, leaving pending and lastRunTime as they were.
        pending = null;
        lastRunTime = System.currentTimeMillis();
    }
}
