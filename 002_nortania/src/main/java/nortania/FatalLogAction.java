/*
 * LogLevel variant whose log method sends messages to LeveledLog.fatal.
 */
package nortania;

final class FatalLogAction extends LogLevel {
    FatalLogAction(String name) {
        super(name);
    }

    @Override
    public void log(LeveledLog log, Object msg) {
        log.fatal(msg);
    }
}
