/*
 * Caches one ConsoleLogger per category in a raw HashMap and creates it on first request, so that
 * category's level is read from system properties only once.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple provider that provides only <code>ConsoleLogger</code>s.
 */
public class ConsoleLoggerProvider implements LoggerProvider {
  private final Map loggers = new HashMap();

  @Override
  public LeveledLog getLogger(String category) {
    LeveledLog logger = (LeveledLog) loggers.get(category);
    if (logger == null) {
      logger = new ConsoleLogger(category);
      loggers.put(category, logger);

    }
    return logger;
  }
}
