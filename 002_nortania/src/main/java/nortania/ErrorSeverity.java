/*
 * Severity that routes messages to LeveledLog.error and is shared through Severity.ERROR.
 */
package nortania;

/**
 * Error logging level.
 */
final class ErrorSeverity extends Severity {
    ErrorSeverity(String name) {
        super(name);
    }

    @Override
    public void log(LeveledLog aLogger, Object aMsg) {
        aLogger.error(aMsg);
    }
}
