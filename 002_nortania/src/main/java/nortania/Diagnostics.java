/*
 * Logging and checkpoint hooks whose bodies are all empty, so calls have no effect.
 */
package nortania;

public class Diagnostics {
  public static void logInfo(String... s) {}
  public static void logWarning(String... s) {}
  public static void checkpoint() {}
}
