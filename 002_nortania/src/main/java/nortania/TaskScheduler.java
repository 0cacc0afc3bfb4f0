/*
 * Keeps at most one pending task: schedule cancels every running task, makes the new QueuedTask
 * pending, and submits it to the ReportSource. Because a QueuedTask runs only while it is still
 * pending, scheduling twice before the first runs makes the first a no-op. pending and activeTasks
 * are guarded by lock.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskScheduler implements TaskSchedulerApi {

    @NotNull
    private final ReportSource reportSource;

    @NotNull
    final Object lock = new Object();

    @NotNull
    final Set activeTasks = new HashSet();

    @Nullable
    QueuedTask pending;

    public TaskScheduler( @NotNull ReportSource reportSource ) {
        this.reportSource = reportSource;
    }

    public void schedule( @NotNull TaskSource task ) {
        QueuedTask request;
        synchronized( lock ) {
            cancelActive();
            pending = request = new QueuedTask( this, task, null);
        }
        // Submitted outside the lock, so the ReportSource call never holds it.
        reportSource.submit( request );
    }

    public void cancel() {
        synchronized( lock ) {
            cancelActive();
        }
    }

    private void cancelActive() {
        // Iterates over a copy of activeTasks.
        List tasks = new ArrayList( activeTasks );
        for( Iterator iter = tasks.iterator(); iter.hasNext(); ) {
            QueuedTask obj = ( QueuedTask )iter.next();
            obj.cancel();
        }
    }

}
