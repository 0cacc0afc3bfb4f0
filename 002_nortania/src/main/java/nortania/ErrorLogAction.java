/*
 * LogLevel variant whose log method sends messages to LeveledLog.error.
 */
package nortania;

final class ErrorLogAction extends LogLevel {
  ErrorLogAction(String name) {
    super(name);
  }

  @Override
  public void log(LeveledLog log, Object msg) {
    log.error(msg);
  }
}
