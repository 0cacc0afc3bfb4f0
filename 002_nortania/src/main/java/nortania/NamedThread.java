package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A thread whose body is {@link #execute()}; a failure of the body is logged before it
 * reaches the thread's uncaught exception handler.
 */
public abstract class NamedThread extends Thread {
    private static final LeveledLog LOG = Logging.getLogger("q.thread");

    protected NamedThread() {
        super();
    }

    protected NamedThread(@NotNull String name) {
        super(name);
    }

    protected abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        }
        catch (RuntimeException | Error e) {
            LOG.error("Thread '" + getName() + "' failed: " + e.getMessage(), e);
            throw e;
        }
        catch (Exception e) {
            LOG.error("Thread '" + getName() + "' failed: " + e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }
}
