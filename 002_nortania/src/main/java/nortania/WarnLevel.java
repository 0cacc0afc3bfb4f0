/*
 * Log level whose log call forwards the message to the logger's warn method.
 */
package nortania;

/**
 * Warn logging level.
 */
final class WarnLevel extends LogLevel {
    WarnLevel(final String name) {super(name);}

    @Override
    public void log(final LeveledLog aLogger, final Object aMsg) {
        aLogger.warn(aMsg);
    }
}
