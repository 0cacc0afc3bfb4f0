package nortania;

/**
 * A task serving one connection or stream on a worker thread; while it runs, the
 * worker thread carries the handler's name.
 */
public abstract class ConnectionHandler implements Runnable {

    protected abstract void handleRequest();

    @Override
    public final void run() {
        final Thread thread = Thread.currentThread();
        final String threadName = thread.getName();
        thread.setName(threadName + ": " + this);
        try {
            handleRequest();
        }
        finally {
            thread.setName(threadName);
        }
    }
}
