/*
 * Severity that routes messages to LeveledLog.debug and is shared through Severity.DEBUG.
 */
package nortania;

/**
 * Debug logging level.
 */
final class DebugSeverity extends Severity {
    DebugSeverity(String name) {
        super(name);
    }

    @Override
    public void log(LeveledLog aLogger, Object aMsg) {
        aLogger.debug(aMsg);
    }
}
