/*
 * FIFO queue of runnables drained by one WorkerThread started in the constructor. Callers enqueue
 * under this object's monitor, and notifyAll wakes the worker. The worker's take marks the fetched
 * runnable as current, and finishCurrent clears it, so isIdle is true only when nothing is queued
 * or running. take must not be called again before finishCurrent, because fetchNext rejects a set
 * current.
 */
package nortania;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunnableQueue {

    private final static LeveledLog LOG = Logging.getLogger( "q.runnableQueue" );

    @NotNull
    private final List queue = new LinkedList();

    @NotNull
    private final WorkerThread worker;

    @Nullable
    private final RunnableListener listener;

    /**
     * Runnable being executed; set by fetchNext and cleared by finishCurrent, both under this
     * object's monitor.
     */
    private Runnable current;

    /**
     * Checked by enqueue and by take after each wake-up; take then returns null, which ends the
     * worker loop.
     */
    private boolean disposed;

    /**
     * Count of finished runnables, used only in debug output.
     */
    private int counter;

    public RunnableQueue() {
        this( null );
    }

    public RunnableQueue( @Nullable RunnableListener listener ) {
        this( listener, "WorkerThread" );
    }

    public RunnableQueue( @Nullable RunnableListener listener, String threadName ) {
        this.listener = listener;
        worker = new WorkerThread( threadName, this, listener );
        worker.start();
    }

    public boolean isIdle() {
        synchronized( this ) {
            return current == null && queue.isEmpty();
        }
    }

    @Nullable
    final Runnable take() {
        Runnable result;

        // fast fetching
        synchronized( this ) {
            if( ( result = fetchNext() ) != null ) {
                return result;
            }
        }

        // worker thread will do nothing, so notify listener
        if( listener != null ) {
            // Called outside the monitor, so the listener's code runs without holding the queue's
            // lock.
            listener.onIdle();
        }

        // wait for queue to fill up
        synchronized( this ) {
            for( ;; ) {
                result = fetchNext();
                if( result != null ) {
                    return result;
                }
                try {
                    // wait releases the monitor until enqueue calls notifyAll; an interrupt is
                    // treated as a bug.
                    wait();
                }
                catch( InterruptedException e ) {
                    throw new BugException( e );
                }
                // disposed is tested only after waking, and fetchNext runs first on each pass, so
                // runnables still queued are handed out before take returns null.
                if( disposed ) {
                    return null;
                }
            }
        }
    }

    public void enqueue( Runnable runnable ) {
        enqueue( runnable, false );
    }

    public void enqueue( Runnable runnable, boolean ignoreDuplicate ) {
        enqueue( runnable, ignoreDuplicate, false );
    }

    public void enqueue( @NotNull Runnable runnable, boolean ignoreDuplicate, boolean ignoreIfDisposed ) {
        synchronized( this ) {
            if( disposed ) {
                if( ignoreIfDisposed ) {
                    return ;
                }
                throw new BugException( "already disposed" );
            }
            LOG.debug( "Adding runnable " + counter + " " + runnable + "." );
            LOG.debug( " Pending runnables:" );
            Runnable others;
            // Logs the pending runnables one per line; the loop's update clause does the logging
            // after each fetch.
            for( Iterator iter = queue.iterator(); iter.hasNext(); LOG.debug( "  " + others ) ) {
                others = ( Runnable )iter.next();
            }

            // The duplicate test uses equals through List.contains and is a linear scan.
            if( ignoreDuplicate && queue.contains( runnable ) ) {
                LOG.debug( " Ignoring runnable " + runnable );
                return ;
            }
            queue.add( runnable );
            notifyAll();
        }
    }

    final void finishCurrent() {
        synchronized( this ) {
            current = null;
            counter++ ;
        }
    }

    @Nullable
    private Runnable fetchNext() {
        if( current != null ) {
            throw new BugException( "method must only be called when no runnable is executed" );
        }
        if( queue.isEmpty() ) {
            LOG.debug( "no pending runnables" );
            return null;
        }
        current = ( Runnable )queue.remove( 0 );
        LOG.debug( "fetched next runnable " + current );
        return current;
    }

}
