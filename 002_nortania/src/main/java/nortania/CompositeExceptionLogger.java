/*
 * Sends each Logger2 error or fatal report to two loggers, first and then second, with the same
 * message and throwable.
 */
package nortania;

public class CompositeExceptionLogger implements Logger2 {
  private final Logger2 first;
  private final Logger2 second;

  public CompositeExceptionLogger(Logger2 first, Logger2 second) {
      // Both delegates are required: a null is rejected at construction, and the message names it
      // by argument index, 0 or 1.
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
  public void error(String message, Throwable t) {
    // If the first logger throws, the second is not called.
    this.first.error(message, t);
    this.second.error(message, t);
  }

  @Override
  public void fatal(String message, Throwable t) {
    this.first.fatal(message, t);
    this.second.fatal(message, t);
  }
}
