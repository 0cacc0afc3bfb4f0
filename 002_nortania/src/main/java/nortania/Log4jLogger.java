/*
 * Adapts a Log4j Logger to LeveledLog by forwarding each call to the Log4j method of the same
 * name. Level filtering and output therefore come from the Log4j configuration, not from the
 * ConsoleLogger system properties.
 */
package nortania;

import org.apache.log4j.Logger;

/**
 * Logger implementation that perform logging using a Log4J Logger.
 */
final class Log4jLogger implements LeveledLog {
  private final Logger logger;

  public Log4jLogger(Logger logger) {
      // A null logger is refused at construction, so every later call can dereference it without a
      // check.
      if (logger == null) {
          throw new IllegalArgumentException(String.format(
                  "Argument %s for @NotNull parameter must not be null", "0"));
      }
      this.logger = logger;
  }

  @Override
  public boolean isTraceEnabled() {
      // The result reflects Log4j's effective level for this logger, which the Log4j configuration
      // may inherit from a parent logger.
      return logger.isTraceEnabled();
  }

  @Override
  public boolean isDebugEnabled() {
      return logger.isDebugEnabled();
  }

  @Override
  public void trace(Object message) {
      // Log4j discards messages below its level on its own, so callers need isTraceEnabled only to
      // avoid building the message.
      logger.trace(message);
  }

  @Override
  public void debug(Object message) {
      logger.debug(message);
  }

  @Override
  public void debug(Object message, Throwable t) {
      logger.debug(message, t);
  }

  @Override
  public void info(Object message) {
      logger.info(message);
  }

  @Override
  public void info(Object message, Throwable t) {
      logger.info(message, t);
  }

  @Override
  public void warn(Object message) {
      logger.warn(message);
  }

  @Override
  public void warn(Object message, Throwable t) {
      logger.warn(message, t);
  }

  @Override
  public void error(Object message) {
      logger.error(message);
  }

  @Override
  public void error(Object message, Throwable t) {
      logger.error(message, t);
  }

  @Override
  public void fatal(Object message) {
      logger.fatal(message);
  }

  @Override
  public void fatal(Object message, Throwable t) {
      logger.fatal(message, t);
  }
}
