package nortania;

/**
 * Provides Bug detection methods for development.
 */
public final class Assertions {

    /**
     * Currently used {@link Logger2}.
     */
    private static Logger2 logger;

    public static Logger2 getLogger() {
        if(logger == null) logger = new StderrLogger();
        return logger;
    }

    public static void setLogger(final Logger2 aLogger) {
        logger = aLogger;
    }

    /**
     * Checks that the object given is <b>not</b> <code>null</code>.
     * @throws BugException
     * Thrown otherwise.
     */
    public static <T> T checkNotNull(final T aObject) {
        check(aObject != null, "Object must not be null!");
        return aObject;
    }

    public static <T> T checkNotNull(final T aObject, final String msg) {
        check(aObject != null, "Object must not be null: " + msg);
        return aObject;
    }

    /**
     * Checks that two <code>int</code>s are equal.
     * Following the Java convention, <code>aEx</code> should be
     * the expected (i.e. correct) value and <code>aVal</code> should be
     * the actual (i.e. wrong) value.
     */
    public static void checkEqual(final int aEx, final int aVal) {
        check(aEx == aVal, aEx + " != " + aVal);
    }

    public static void check(final boolean statement) {
        check(statement, "");
    }

    /**
     * Checks the input argument <code>statement</code> and
     * logs and throws a {@link BugException} if it is <code>false</code>.
     * Convenience method instead of an explicit if and throw.
     * Is also used throughout this Assertions class.
     */
    public static void check(final boolean statement, final String message) {
        if (statement) return;

        final BugException exception = newBugException(message);
        error("Bug occurred", exception);
        throw exception;
    }

    /**
     * Logs a {@link BugException} with the attached message.
     */
    public static void error(final String message) {
        error("Error occurred", newBugException(message));
    }

    public static void error(final Throwable throwable) {
        error("Exception occurred", throwable);
    }

    public static void error(final String message, final Throwable throwable) {
        getLogger().error(message, throwable);
    }

    public static void fatal(final Throwable throwable) {
        getLogger().fatal("Fatal exception occurred", throwable);
    }

    private static BugException newBugException(final String message) {
        return new BugException(message != null ? message : "");
    }
}
