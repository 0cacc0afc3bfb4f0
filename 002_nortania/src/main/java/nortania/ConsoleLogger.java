/*
 * Writes log messages to standard output or standard error, filtered by an integer minimum level
 * read from system properties. The levels map trace to 0, debug to 1, info to 2 and any other
 * value to 3. The enabled checks compare against that threshold, while warn, error and fatal print
 * regardless of it. The output methods are synchronized, so a message and its stack trace stay
 * together when threads share one instance.
 */
package nortania;

/**
 * A simple logger used if no logger provider has been set. 
 * Performs output to the console writer. The minimum level
 * for console logging can be set by the system property
 * <code>QConsoleLogger.minLevel</code>. Possible value are 
 * <code>trace, debug, info</code>; any other value only lets
 * warnings and worse through. The default is <code>info</code>.
 */

public class ConsoleLogger implements LeveledLog {
    /**
     * Threshold from 0 to 3: trace, debug and info print only when minLevel is at most 0, 1 or 2
     * respectively.
     */
    private final int minLevel;

    /**
     * The level comes from the property for this category, falling back to the global property;
     * see parseLevel.
     */
    public ConsoleLogger(String category) {
        this(parseLevel(category));
    }

    public ConsoleLogger(int minLevel) {
        this.minLevel = minLevel;
    }

    @Override
    public boolean isTraceEnabled() {
           return minLevel <= 0;
    }

    @Override
    public boolean isDebugEnabled() {
        return minLevel <= 1;
    }

    public boolean isInfoEnabled() {
        return minLevel <= 2;
    }

    @Override
    public synchronized void trace(Object message) {
        if (!isTraceEnabled())
            return;
        System.out.println(message);
    }

    @Override
    public synchronized void debug(Object message) {
        if (!isDebugEnabled())
            return;
        System.out.println(message);
    }

    @Override
    public synchronized void debug(Object message, Throwable t) {
        if (!isDebugEnabled())
            return;
        System.out.println(message);
        // t must be non-null, since printStackTrace is called on it directly; the same holds for
        // every overload that takes a throwable.
        t.printStackTrace(System.out);
    }

    @Override
    public synchronized void info(Object message) {
        if (!isInfoEnabled())
            return;
        System.out.println(message);
    }

    @Override
    public synchronized void info(Object message, Throwable t) {
        if (!isInfoEnabled())
            return;
        System.out.println(message);
        t.printStackTrace(System.out);
    }

    /**
     * Warnings skip the level check, so they print even at minLevel 3.
     */
    @Override
    public synchronized void warn(Object message) {
        System.out.println(message);
    }

    @Override
    public synchronized void warn(Object message, Throwable t) {
        System.out.println(message);
        t.printStackTrace(System.out);
    }

    /**
     * Error and fatal go to System.err, while the lower levels use System.out.
     */
    @Override
    public synchronized void error(Object message) {
        System.err.println(message);
    };

    @Override
    public synchronized void error(Object message, Throwable t) {
        System.err.println(message);
        t.printStackTrace(System.err);
    }

    @Override
    public synchronized void fatal(Object message) {
        System.err.println(message);
    }

    @Override
    public synchronized void fatal(Object message, Throwable t) {
        System.err.println(message);
        t.printStackTrace(System.err);
    }

    private static int parseLevel(String category) {
        // Example: for category db with QConsoleLogger.db.minLevel unset and
        // QConsoleLogger.minLevel=debug, the value is debug and the result is 1. With neither
        // property set, the default info gives 2.
        String value = SystemProperties.getProperty("QConsoleLogger." +
                   category + ".minLevel",
                   SystemProperties.getProperty("QConsoleLogger.minLevel",
                                                 "info"));
        if ("trace".equals(value)) {
            return 0;
        } else if ("debug".equals(value)) {
            return 1;
        } else if ("info".equals(value)) {
            return 2;
        } else {
            // Unknown or misspelled values, such as warn, land here and let only warn, error and
            // fatal through.
            return 3;
        }
    }
}
