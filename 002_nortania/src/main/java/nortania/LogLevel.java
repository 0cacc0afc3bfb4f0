/*
 * Shared log-level constants, each sending log to one LeveledLog method; TRACE through WARN
 * forward to trace, debug, info and warn. The package-private constructor keeps subclasses inside
 * this package.
 */
package nortania;

/**
 * Base class for log levels.
 */
public abstract class LogLevel {

    public static final LogLevel TRACE = new TraceLevel("TRACE");

    public static final LogLevel DEBUG = new DebugLevel("DEBUG");

    public static final LogLevel INFO = new InfoLevel("INFO");

    public static final LogLevel WARN = new WarnLevel("WARN");

    public static final LogLevel ERROR = new ErrorLogAction("ERROR");

    public static final LogLevel FATAL = new FatalLogAction("FATAL");

    public abstract void log(LeveledLog aLogger, Object aMsg);

    private final String name;

    LogLevel(final String name) {this.name = name;}

    @Override
    public String toString() {return name;}
}
