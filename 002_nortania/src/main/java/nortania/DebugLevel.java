/*
 * Log level whose log call forwards the message to the logger's debug method.
 */
package nortania;

/**
 * Debug logging level.
 */
final class DebugLevel extends LogLevel {
    DebugLevel(final String name) {super(name);}

    @Override
    public void log(final LeveledLog aLogger, final Object aMsg) {
        aLogger.debug(aMsg);
    }
}
