/*
 * Common logging contract with six levels, trace through fatal, implemented here by the console,
 * Log4j and composite loggers.
 */
package nortania;

public interface LeveledLog {
    /**
     * Only trace and debug have enabled checks, which let callers skip building costly messages;
     * the other levels offer no such query.
     */
    public boolean isTraceEnabled();
    public boolean isDebugEnabled();

    public void trace(Object message);
    public void debug(Object message);
    public void debug(Object message, Throwable t);

    public void info(Object message);
    public void info(Object message, Throwable t);

    public void warn(Object message);
    public void warn(Object message, Throwable t);

    public void error(Object message);
    public void error(Object message, Throwable t);

    public void fatal(Object message);
    public void fatal(Object message, Throwable t);
}
