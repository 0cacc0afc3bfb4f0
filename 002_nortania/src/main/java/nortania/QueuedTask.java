/*
 * Runnable wrapper that executes a TaskSource only if it is still its scheduler's pending task
 * when it runs, so a request superseded by a later schedule call does nothing. While executing, it
 * sits in the scheduler's activeTasks under the shared lock, where cancelActive can reach its
 * cancel flag.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class QueuedTask implements NamedRunnable {

    final TaskScheduler owner;
    @NotNull
    private final ToggleFlag cancelToken;

    @NotNull
    private final TaskSource task;

    private QueuedTask( TaskScheduler owner, @NotNull TaskSource task ) {
        this.owner = owner;
        cancelToken = ToggleFlag.create( true );
        this.task = task;
    }

    public String getName() {
        return task.getName();
    }

    public void run() {
        synchronized( owner.lock ) {
            if( owner.pending != this ) {
                return ;
            }
            owner.pending = null;
            owner.activeTasks.add( this );
        }

        try {
            task.execute( cancelToken );
        }
        catch( final CancelledException4 c ) {
            // cancellation ends the task quietly
        }
        finally {
            // Removal is in finally, so a task that throws still leaves activeTasks.
            synchronized( owner.lock ) {
                owner.activeTasks.remove( this );
            }
        }
    }

    public void cancel() {
        cancelToken.cancel();
    }

    QueuedTask( TaskScheduler owner, TaskSource task, TaskMarker marker) {
        this( owner, task );
    }

}
