/*
 * Static holder for the release info, log and name that init supplies, which the getters read
 * back. getVersion and getProductName dereference the stored release info, so they need init to
 * have run first. getLog and getName throw IllegalStateException while no value is stored.
 * getProductName throws when the release info reports no product name.
 */
package nortania;

public class Notifications {
  private static ReleaseInfo application;
  private static LeveledLog log;
  private static String name;

  public Notifications() {
  }

  /**
   * Every argument is checked before any field is assigned, so a rejected call leaves earlier
   * values in place.
   */
  public static void init(ReleaseInfo application, LeveledLog log, String name) {
    if (application == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else if (log == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    } else if (name == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    } else {
      Notifications.application = application;
      Notifications.log = log;
      Notifications.name = name;
    }
  }

  public static Integer getVersion() {
    return Notifications.application.getBuildNumber();
  }

  public static String getProductName() {
    String productName = Notifications.application.getProductName();
    if (productName == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return productName;
    }
  }

  public static LeveledLog getLog() {
    LeveledLog currentLog = Notifications.log;
    if (currentLog == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return currentLog;
    }
  }

  public static String getName() {
    String currentName = Notifications.name;
    if (currentName == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return currentName;
    }
  }
}
