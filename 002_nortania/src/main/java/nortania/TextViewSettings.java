/*
 * Stores a text view's tab size, whitespace mode and line-number flag, with defaults 4, 2 and
 * true, and persists them as settings. createDescriptor registers the class under a name together
 * with a factory that creates fresh instances.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class TextViewSettings implements Storable {
   @NotNull
   public static ObjectRegistry createDescriptor() {
      ObjectRegistry registry = new ObjectRegistry();
      registry.registerWithClass("TextComponentViewSettings", TextViewSettings.class, new TextViewSettingsFactory());
      return registry;
   }

   public void saveState(@NotNull EditorPane editorPane) {
      // Passes the raw whitespaces field, without the 0 fallback that getWhitespaces applies.
      editorPane.setScrollPosition(tabSize);
      editorPane.setReadOnly(showLineNumbers);
      editorPane.setCaretOffset(whitespaces);
   }

   private int tabSize = 4;
   private int whitespaces = 2;
   private boolean showLineNumbers = true;

   public int getTabSize() {
      return tabSize;
   }

   public void setTabSize(int size) {
      // Clamped to the range 1 to 16, the same range as TabSizeSlider; for example, 0 becomes 1.
      tabSize = RangeUtils.clamp(1, size, 16);
   }

   public int getWhitespaces() {
      // Any value other than 1 or 2, such as 5 or -1, reads as 0, while save still writes the raw
      // value.
      if (whitespaces != 1 && whitespaces != 2) {
         return 0;
      } else {
         return whitespaces;
      }
   }

   public void setWhitespaces(int whitespaces0) {
      // Stored without any check.
      whitespaces = whitespaces0;
   }

   public boolean getShowLineNumbers() {
      return showLineNumbers;
   }

   public void setShowLineNumbers(boolean showLineNumbers0) {
      showLineNumbers = showLineNumbers0;
   }

   @Override
   public void save(@NotNull SettingsWriter writer) {
      writer.setInteger("tabSize", tabSize);
      writer.setInteger("whitespaces", whitespaces);
      writer.setBoolean("showLineNumbers", showLineNumbers);
   }

   @Override
   public void load(@NotNull SettingsReader settings) throws ConfigException {
      setTabSize(settings.getInteger("tabSize", tabSize));
      // When the whitespaces key is absent, a boolean showWhitespaces key decides instead: true
      // gives 1, and false or a missing key gives 0. Unlike the other two values, the current
      // field is not used as the fallback.
      whitespaces = settings.getInteger("whitespaces", settings.getBoolean("showWhitespaces", false) ? 1 : 0);
      showLineNumbers = settings.getBoolean("showLineNumbers", showLineNumbers);
   }
}
