package nortania;

public class SystemInfo {
  /**
   * Returns the value of the "java.version" system property.
   */
  public static String javaVersion() {
    return SystemProperties.getProperty("java.version");
  }
}
