/*
 * Pairs two LeveledLog delegates and forwards every logging call to both, first and then second,
 * with the same arguments. CompositeLoggerProvider builds one of these per category from the
 * loggers its two providers return.
 */
package nortania;

/**
 * Logger to send events to multiple loggers at once.  
 */
public class CompositeLogger implements LeveledLog {
    private final LeveledLog first;
    private final LeveledLog second;

    public CompositeLogger(LeveledLog first, LeveledLog second) {
        // Nulls are rejected here, so the forwarding methods below never need to check; the
        // message identifies the bad argument by index.
        if (first == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (second == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.first = first;
        this.second = second;
    }

    @Override
    public void trace(Object message) {
        // Every forwarding method calls first before second, so an exception thrown by first stops
        // the call from reaching second.
        this.first.trace(message);
        this.second.trace(message);
    }

    @Override
    public void debug(Object message) {
        this.first.debug(message);
        this.second.debug(message);
    }

      @Override
      public void debug(Object message, Throwable t) {
        this.first.debug(message, t);
        this.second.debug(message, t);
      }

      @Override
      public void error(Object message) {
          this.first.error(message);
        this.second.error(message);
      }

      @Override
      public void error(Object message, Throwable t) {
          this.first.error(message, t);
        this.second.error(message, t);
      }

      @Override
      public void fatal(Object message) {
          this.first.fatal(message);
        this.second.fatal(message);
      }

      @Override
      public void fatal(Object message, Throwable t) {
          this.first.fatal(message, t);
        this.second.fatal(message, t);
      }

      @Override
      public void info(Object message) {
          this.first.info(message);
        this.second.info(message);
      }

      @Override
      public void info(Object message, Throwable t) {
          this.first.info(message, t);
        this.second.info(message, t);
      }

      @Override
      public boolean isTraceEnabled() {
          // Only the first delegate answers the level query. Callers that guard trace output with
          // this check therefore follow the first logger's setting, even when the second would
          // accept trace.
          return this.first.isTraceEnabled();
      }

      @Override
      public boolean isDebugEnabled() {
          // As with isTraceEnabled, the second delegate's debug setting is not consulted here.
          return this.first.isDebugEnabled();
      }

      @Override
      public void warn(Object message) {
          this.first.warn(message);
        this.second.warn(message);
      }

      @Override
      public void warn(Object message, Throwable t) {
          this.first.warn(message, t);
          this.second.warn(message, t);
      }
}
