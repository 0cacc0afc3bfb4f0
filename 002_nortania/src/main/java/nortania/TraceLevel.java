/*
 * Log level whose log call forwards the message to the logger's trace method.
 */
package nortania;

/**
 * Trace logging level.
 */
final class TraceLevel extends LogLevel {
    TraceLevel(final String name) {super(name);}

    @Override
    public void log(final LeveledLog aLogger, final Object aMsg) {
        aLogger.trace(aMsg);
    }
}
