/*
 * Tests TaskScheduler over a ReportSource executor. Of two requests scheduled before either
 * starts, only the later one runs. cancel() ends a running task through its CancelToken, and a new
 * request ends the running task before the new one runs. Latches with five-second timeouts make
 * the test thread wait for the executor, and each test shuts the executor down at the end.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TaskSchedulerTest {

    /**
     * Wraps a Runnable as a named TaskSource; the cancel token is ignored.
     */
    private static TaskSource task(final String name, final Runnable body) {
        return new TaskSource() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void execute(CancelToken cancelToken) {
                body.run();
            }
        };
    }

    /** A task that runs until it is cancelled. */
    private static TaskSource untilCancelled(final CountDownLatch started, final CountDownLatch ended) {
        return new TaskSource() {
            @Override
            public String getName() {
                return "blocking";
            }

            @Override
            public void execute(CancelToken cancelToken) throws CancelledException4 {
                // Tells the test the task is running before polling begins.
                started.countDown();
                try {
                    while (true) {
                        // The loop ends only by an exception from checkCancelled or an interrupt
                        // of sleep; either way finally counts down ended, which the tests wait on.
                        CancelledException4.checkCancelled(cancelToken);
                        Thread.sleep(10);
                    }
                }
                catch (InterruptedException e) {
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                }
                finally {
                    ended.countDown();
                }
            }
        };
    }

    @Test
    void onlyTheLatestPendingRequestRuns() throws InterruptedException {
        final ReportSource executor = new ReportSource("test");
        final TaskScheduler scheduler = new TaskScheduler(executor);
        // Thread-safe because tasks add from the executor thread while the test thread reads.
        final List<String> ran = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        synchronized (scheduler.lock) {
            // neither request can start before both are scheduled
            scheduler.schedule(task("first", () -> ran.add("first")));
            scheduler.schedule(task("second", () -> {
                ran.add("second");
                done.countDown();
            }));
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Waits a little longer so that a late run of "first" would still show up in ran before
        // the check.
        Thread.sleep(100);
        assertEquals(List.of("second"), ran);
        executor.shutdown();
    }

    @Test
    void cancelStopsTheRunningTask() throws InterruptedException {
        final ReportSource executor = new ReportSource("test");
        final TaskScheduler scheduler = new TaskScheduler(executor);
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);
        scheduler.schedule(untilCancelled(started, ended));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // ended counting down shows that the polling loop left after cancel.
        scheduler.cancel();
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        executor.shutdown();
    }

    @Test
    void aNewRequestCancelsTheRunningOne() throws InterruptedException {
        final ReportSource executor = new ReportSource("test");
        final TaskScheduler scheduler = new TaskScheduler(executor);
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);
        final CountDownLatch secondRan = new CountDownLatch(1);
        scheduler.schedule(untilCancelled(started, ended));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // The new request must first end the blocking task and then run itself.
        scheduler.schedule(task("next", secondRan::countDown));
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertTrue(secondRan.await(5, TimeUnit.SECONDS));
        executor.shutdown();
    }
}
