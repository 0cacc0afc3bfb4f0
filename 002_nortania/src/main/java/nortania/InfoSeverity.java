/*
 * Severity that routes messages to LeveledLog.info and is shared through Severity.INFO.
 */
package nortania;

/**
 * Info logging level.
 */
final class InfoSeverity extends Severity {
    InfoSeverity(String name) {
        super(name);
    }

    @Override
    public void log(LeveledLog aLogger, Object aMsg) {
        aLogger.info(aMsg);
    }
}
