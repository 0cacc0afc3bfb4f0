package nortania;

/**
 * Runnables for common cases.
 */
public final class Runnables {
    /**
     * A runnable that does nothing (for callbacks nobody needs).
     */
    public static final Runnable NO_OP = new Runnable() {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return "NO_OP";
        }
    };

    private Runnables() {
    }
}
