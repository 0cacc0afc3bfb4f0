/*
 * Fixed English strings for the profile manager. The save-as-new-profile and rename labels get a
 * trailing ellipsis from Messages2.appendEllipsis; the other strings are returned as they are.
 */
package nortania;

public final class ProfileManagerTexts {
  /**
   * Built from getSaveAsNewProfileText, so the label and the text stay the same words.
   */
  public static String getSaveAsNewProfileLabel() {
    return Messages2.appendEllipsis(getSaveAsNewProfileText());
  }

  public static String getSaveAsNewProfileDescription() {
    return "Save the current configuration as loadable profile.";
  }

  public static String getSaveAsNewProfileText() {
    return "Save As New Profile";
  }

  public static String getNameLabel() {
    return "Name";
  }

  public static String getProfileManagerTitle() {
    return "Profile Manager";
  }

  public static String getProfileManagerDescription() {
    return "Add and remove profiles.";
  }

  public static String getProfileManagerName() {
    return "Profile Manager";
  }

  public static String getRenameLabel() {
    return Messages2.appendEllipsis("Rename");
  }
}
