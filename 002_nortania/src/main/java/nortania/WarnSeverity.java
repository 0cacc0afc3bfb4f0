/*
 * Severity that routes messages to LeveledLog.warn and is shared through Severity.WARN.
 */
package nortania;

/**
 * Warn logging level.
 */
final class WarnSeverity extends Severity {
    WarnSeverity(String name) {
        super(name);
    }

    @Override
    public void log(LeveledLog aLogger, Object aMsg) {
        aLogger.warn(aMsg);
    }
}
