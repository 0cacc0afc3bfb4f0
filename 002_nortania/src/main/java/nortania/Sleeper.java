package nortania;

/**
 * Pauses the current thread.
 */
public final class Sleeper {
    private Sleeper() {
    }

    /**
     * Sleeps for the given number of seconds. An interrupt ends the sleep early;
     * the thread's interrupted flag is then set again for the caller to see.
     */
    public static void sleep(double seconds) {
        final long millis = Math.round(seconds * 1000.0);
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
