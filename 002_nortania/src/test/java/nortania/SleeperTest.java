/*
 * Checks that Sleeper.sleep returns early on an already interrupted thread and leaves the
 * interrupt flag set for the caller.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SleeperTest {

    @Test
    void anInterruptEndsTheSleepAndStaysVisible() {
        final long start = System.currentTimeMillis();
        Thread.currentThread().interrupt();
        Sleeper.sleep(5.0);
        assertTrue(Thread.interrupted());
        assertTrue(System.currentTimeMillis() - start < 4000);
    }
}
