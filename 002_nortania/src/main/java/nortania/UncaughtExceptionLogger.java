package nortania;

/**
 * Default uncaught exception handler that passes uncaught exceptions
 * to <code>Assertions.fatal()</code>.
 */

public class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
  private static boolean handling;

  public static void install() {
    Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger());
  }

  public static void logUncaught(Throwable t) {
    if (handling) {
      return;
    }
    handling = true;
    try {
      Assertions.fatal(t);
    } catch (Throwable t2) {
      // failures while reporting are ignored
    } finally {
      handling = false;
    }
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    logUncaught(e);
  }
}
