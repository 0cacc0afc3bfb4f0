package nortania;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Provider to provide loggers by category that are delegates to a <code>Log4J</code> logger.
 */

public class Log4jLoggerProvider implements LoggerProvider {
  private final Map loggers;
  private final long startTime;
    
  private Logger internalLogger;

  /**
   * Configure Log4J from a property file.
   */
  public static Log4jLoggerProvider configure(File propertyFile) {
      if (propertyFile == null) {
          throw new IllegalArgumentException(String.format(
                  "Argument %s for @NotNull parameter must not be null", "0"));
      }

      PropertyConfigurator.configure(propertyFile.getAbsolutePath());
      return new Log4jLoggerProvider(true);
  }

  private Log4jLoggerProvider(boolean callFromConfigure) {
    this.loggers = new HashMap();
    if (callFromConfigure) {
      getLogger("").info("Log4J logger created.");
     }
     startTime = System.currentTimeMillis();
  }

  @Override
  public LeveledLog getLogger(String category) {
    if (category == null) {
      category = "";
    }
    LeveledLog logger = (LeveledLog) loggers.get(category);
    if (logger == null) {
      logger = createLogger(category);
      loggers.put(category, logger);

    }
    return logger;
  }

  public long getStartTime() {
    return startTime;
  }

  /**
   * Create a <code>Log4jLogger</code> for the category, but set
   * log level as defined by a system property of the form
   * <code>log4j.[category]=LEVEL</code>. The empty category
   * maps to the root logger.
   */
  private LeveledLog createLogger(String category) {
    Logger log4jLogger;
    if (category.length() > 0) {
      log4jLogger = Logger.getLogger(category);
    } else {
      log4jLogger = Logger.getRootLogger();
    }
    String levelName = SystemProperties.getProperty("log4j." + category);
    if (levelName != null) {
      log4jLogger.setLevel(Level.toLevel(levelName, log4jLogger.getLevel()));
    }
    if (getInternalLogger().isDebugEnabled()) {
      getInternalLogger().debug("Category '" + category + "' : " +
                                log4jLogger.getEffectiveLevel());
    }
    return new Log4jLogger(log4jLogger);
  }

  private Logger getInternalLogger() {
    if (internalLogger == null) {
      internalLogger = Logger.getLogger("q.log4j");
    }
    return internalLogger;
  }

}
