/*
 * Tests ReportSource as a task executor: submit and execute run tasks on daemon worker threads. A
 * task that throws does not stop the tasks after it. Submit after shutdown is refused by returning
 * false. Start runs a task on a new thread named by the task's toString. Each test shuts down its
 * executor.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class ReportSourceTest {

    @Test
    void submitRunsTheTaskOnAWorkerThread() throws InterruptedException {
        final ReportSource executor = new ReportSource("test");
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Thread> runner = new AtomicReference<>();
        // Submit returns true when the task is accepted; the latch waits for the task to actually
        // run.
        assertTrue(executor.submit(() -> {
            runner.set(Thread.currentThread());
            done.countDown();
        }));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), runner.get());
        // Worker threads are daemons, so a busy executor does not keep the JVM running.
        assertTrue(runner.get().isDaemon());
        executor.shutdown();
    }

    @Test
    void aFailingTaskDoesNotStopTheExecutor() throws InterruptedException {
        final ReportSource executor = new ReportSource("test");
        final CountDownLatch done = new CountDownLatch(1);
        executor.execute(() -> {
            throw new IllegalStateException("task failure");
        });
        // A later task still runs after one threw, which the latch counting down proves.
        executor.schedule(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        executor.shutdown();
    }

    @Test
    void submitAfterShutdownIsRefused() {
        final ReportSource executor = new ReportSource("test");
        executor.shutdown();
        // Refused with false rather than with an exception.
        assertFalse(executor.submit(() -> { }));
    }

    @Test
    void startRunsTheTaskOnAThreadOfItsOwn() throws InterruptedException {
        final ReportSource executor = new ReportSource("test");
        final AtomicReference<String> name = new AtomicReference<>();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                name.set(Thread.currentThread().getName());
            }

            @Override
            public String toString() {
                // This string becomes the name of the thread start creates, which the assertion
                // checks.
                return "stdout-reader";
            }
        };
        // Start returns the thread, joined here with a 5 s limit so the test cannot hang.
        executor.start(task).join(5000);
        assertEquals("stdout-reader", name.get());
        executor.shutdown();
    }
}
