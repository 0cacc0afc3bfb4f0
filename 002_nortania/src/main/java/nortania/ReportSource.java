package nortania;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * The application's executor: runs background tasks on a pool of daemon worker threads,
 * or starts a task on a dedicated thread of its own.
 */
public class ReportSource {
    private static final LeveledLog LOG = Logging.getLogger("q.executor");

    @NotNull
    private final String name;
    @NotNull
    private final ExecutorService pool;
    @NotNull
    private final AtomicInteger threadCount = new AtomicInteger();

    public ReportSource() {
        this("Worker");
    }

    public ReportSource(@NotNull String name) {
        this.name = name;
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(@NotNull Runnable task) {
                final Thread thread = new Thread(task, ReportSource.this.name + "-" + threadCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Queues the task for a worker thread.
     * @return false if the executor no longer accepts tasks (it was shut down)
     */
    public boolean submit(@NotNull final Runnable task) {
        try {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    runLogged(task);
                }
            });
            return true;
        }
        catch (RejectedExecutionException e) {
            LOG.warn("Task rejected, executor '" + name + "' is shut down: " + task);
            return false;
        }
    }

    /**
     * Queues the task for a worker thread; the task is dropped if the executor is shut down.
     */
    public void execute(@NotNull Runnable task) {
        submit(task);
    }

    /**
     * Queues a background task (downloads, checks) for a worker thread.
     */
    public void schedule(@NotNull Runnable task) {
        submit(task);
    }

    /**
     * Starts the task on a thread of its own, outside the pool (for tasks that block
     * as long as another one runs, e.g. stream readers of a child process).
     */
    @NotNull
    public Thread start(@NotNull Runnable task) {
        final Thread thread = task instanceof Thread ? (Thread) task : new Thread(task, String.valueOf(task));
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Stops accepting new tasks; queued and running tasks still complete.
     */
    public void shutdown() {
        pool.shutdown();
    }

    private static void runLogged(@NotNull Runnable task) {
        try {
            task.run();
        }
        catch (Throwable e) {
            LOG.error("Task '" + task + "' failed: " + e.getMessage(), e);
        }
    }
}
