/*
 * Thread that loops taking runnables from its RunnableQueue until take returns null, running each
 * one between the listener's onStart and onFinish calls. A runnable that throws is logged and
 * passed to Assertions.error.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class WorkerThread extends Thread {

    private final static LeveledLog LOG = Logging.getLogger( "q.workerThread" );

    /**
     * Static suffix counter, so threads with the default name become WorkerThread-1,
     * WorkerThread-2 and so on.
     */
    private static int threadCounter = 1;

    @NotNull
    private final RunnableQueue queue;

    @Nullable
    private final RunnableListener listener;

    public WorkerThread( String name, @NotNull RunnableQueue queue, @Nullable RunnableListener listener ) {
        super( name + "-" + threadCounter++ );
        this.listener = listener;
        this.queue = queue;
        setPriority( Thread.MIN_PRIORITY + 1 );
    }

    public void run() {
        for( ;; ) {
            LOG.debug( "Waiting for runnable" );
            Runnable runnable = queue.take();
            if( runnable == null ) {
                break;
            }
            else {
                if( listener != null ) {
                    listener.onStart( runnable );
                }
                LOG.debug( "Start processing runnable " + DebugUtils.describe( runnable ) );
                try {
                    try {
                        runnable.run();
                        LOG.debug( "Runnable processed" );
                    }
                    finally {
                        // In finally, so the queue's current is cleared even when the runnable
                        // throws; without it, the next take would fail in fetchNext.
                        queue.finishCurrent();
                        if( listener != null ) {
                            listener.onFinish( runnable );
                        }
                    }
                }
                catch( Throwable e ) {
                    LOG.error( "Error processing runnable", e );
                    Assertions.error( e );
                }
            }
        }
        LOG.debug( "Thread finished" );
    }

}
