/*
 * Holds the process-wide LoggerProvider and hands out category loggers through it, installing a
 * ConsoleLoggerProvider on first use when none was set. It also reports the milliseconds elapsed
 * since a start time, preferring a Log4jLoggerProvider's own start time when one is installed.
 */
package nortania;

/**
 * Entry point for the logging facility.
 */
public final class Logging {
  /**
   * Captured when the class initializes; getElapsedMillis uses it only when it finds no Log4j
   * provider.
   */
  private static final long startTime = System.currentTimeMillis();

  private static LoggerProvider provider;

  /**
   * Set the logger provider to use.
   */
  public synchronized static void setProvider(LoggerProvider provider) {
    Logging.provider = provider;
  }

  /**
   * Get the logger by category.
   */
  public static LeveledLog getLogger(String category) {
    return getProvider().getLogger(category);
  }

  public synchronized static LoggerProvider getProvider() {
    if (provider == null) {
      Logging.provider = new ConsoleLoggerProvider();
    }
    return provider;
  }

  public static long getElapsedMillis() {
    final long ret;
    // Reads the field directly rather than through getProvider, so no default provider is
    // installed here; a null provider falls through to the else branch.
    LoggerProvider provider = Logging.provider;

    if (provider instanceof Log4jLoggerProvider) {
      ret = System.currentTimeMillis()
             - ((Log4jLoggerProvider) provider).getStartTime();
    } else if (provider instanceof CompositeLoggerProvider &&
               ((CompositeLoggerProvider) provider).getFirst()
                   instanceof Log4jLoggerProvider) {
      ret = System.currentTimeMillis() - ((Log4jLoggerProvider)
            ((CompositeLoggerProvider) provider).getFirst()).getStartTime();
    } else {
      ret = System.currentTimeMillis() - startTime;
    }
    return ret;
  }
}
