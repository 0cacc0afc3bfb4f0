/*
 * Log level whose log call forwards the message to the logger's info method.
 */
package nortania;

/**
 * Info logging level.
 */
final class InfoLevel extends LogLevel {
    InfoLevel(final String name) {super(name);}

    @Override
    public void log(final LeveledLog aLogger, final Object aMsg) {
        aLogger.info(aMsg);
    }
}
