/*
 * Severity that routes messages to LeveledLog.fatal and is shared through Severity.FATAL.
 */
package nortania;

/**
 * Fatal logging level.
 */
final class FatalSeverity extends Severity {
    FatalSeverity(String name) {
        super(name);
    }

    @Override
    public void log(LeveledLog aLogger, Object aMsg) {
        aLogger.fatal(aMsg);
    }
}
