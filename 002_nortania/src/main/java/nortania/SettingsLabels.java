/*
 * Supplies the fixed English strings used by the settings dialog and panel; two of them are built
 * through Messages2.
 */
package nortania;

public final class SettingsLabels {
   public static String getSettingsName() {
      return "Settings";
   }

   /**
    * Despite its name, this returns the make-default text, which SettingsDialog uses as the label
    * of the option checkbox.
    */
   public static String getWindowTitle() {
      return Messages2.getMakeDefaultText();
   }

   /**
    * Returns the settings name passed through Messages2.appendEllipsis.
    */
   public static String getDisplayTitle() {
      return Messages2.appendEllipsis(getSettingsName());
   }

   public static String getDescription() {
      return "Configure the settings for this window.";
   }

   public static String getTabSizeLabel() {
      return "Tab Size";
   }

   public static String getFontFamilyLabel() {
      return "Font Family";
   }

   public static String getFontSizeLabel() {
      return "Font Size";
   }

   public static String getShowWhitespacesLabel() {
      return "Show whitespaces";
   }

   public static String getShowLineNumbersLabel() {
      return "Show line numbers";
   }

   public static String getPreviewLabel() {
      return "Preview";
   }

   public static String getFontSizeUnit() {
      return "font size";
   }
}
