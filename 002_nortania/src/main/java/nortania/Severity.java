/*
 * Five shared severity constants from DEBUG to FATAL, with no trace level. Each subclass forwards
 * log to the LeveledLog method of the same name, and toString returns names such as Debug.
 */
package nortania;

/**
 * Base class for log severities.
 */
public abstract class Severity {

    public static final Severity DEBUG = new DebugSeverity("Debug");
    public static final Severity INFO = new InfoSeverity("Info");
    public static final Severity WARN = new WarnSeverity("Warn");
    public static final Severity ERROR = new ErrorSeverity("Error");
    public static final Severity FATAL = new FatalSeverity("Fatal");

    public abstract void log(LeveledLog aLogger, Object aMsg);

    private final String name;

    Severity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
