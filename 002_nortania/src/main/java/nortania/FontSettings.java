/*
 * Holds the editor font as a family name and a size, picks a platform-specific default the first
 * time a Display is available, and persists both values. getFont runs initDefaultFont before
 * building an SWT Font, so the family is filled in before use. getFontFamily reads the field as it
 * is, so it shows the default only after initDefaultFont or getFont has run.
 */
package nortania;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class FontSettings implements FontProvider, Storable {
   private String fontFamily;
   private int fontSize;

   /**
    * Asks SWT for scalable fonts across all face names (a null face name with true) and collects
    * each family name once.
    */
   public static Set listFontFamilies(@NotNull Display display) {
      FontData[] data = display.getFontList(null, true);
      Set families = new HashSet(data.length);

      for (FontData datum : data) {
         String name = datum.getName();
         if (!families.contains(name)) {
            families.add(name);
         }
      }

      return families;
   }

   @Override
   @NotNull
   public Font getFont(@NotNull Display display) {
      initDefaultFont(display);
      // Style 0 is SWT.NORMAL. Each call creates a new Font, which holds a native resource that
      // the caller has to dispose.
      Font fontInstance = new Font(display, new FontData(fontFamily, fontSize, 0));
      return fontInstance;
   }

   @NotNull
   public String getFontFamily() {
      String family = fontFamily;
      return family;
   }

   public void setFontFamily(String fontFamily2) {
      fontFamily = fontFamily2;
   }

   public int getFontSize() {
      return fontSize;
   }

   public void setFontSize(int fontSize2) {
      // Clamped to the range 6 to 40; for example, 3 becomes 6 and 72 becomes 40.
      fontSize = RangeUtils.clamp(6, fontSize2, 40);
   }

   /**
    * Does nothing once a family is set, including one that was set or loaded. On Windows it tries
    * Lucida Console and then DejaVu Sans Mono at size 9. On Mac it tries Monaco at 11. On Linux it
    * tries Ubuntu Mono at 11 and then Monospace at 10. Sizes assigned here bypass the clamp in
    * setFontSize.
    */
   public void initDefaultFont(@NotNull Display display) {
      if (fontFamily != null) {
         return;
      }

      Set families = listFontFamilies(display);
      if (Platform.isWindows()) {
         if (families.contains("Lucida Console")) {
            fontFamily = "Lucida Console";
            fontSize = 9;
         } else if (families.contains("DejaVu Sans Mono")) {
            fontFamily = "DejaVu Sans Mono";
            fontSize = 9;
         }
      } else if (Platform.isMac() && families.contains("Monaco")) {
         fontFamily = "Monaco";
         fontSize = 11;
      } else if (Platform.isLinux()) {
         if (families.contains("Ubuntu Mono")) {
            fontFamily = "Ubuntu Mono";
            fontSize = 11;
         } else if (families.contains("Monospace")) {
            fontFamily = "Monospace";
            fontSize = 10;
         }
      }

      if (fontFamily == null) {
         // Fallback when no preferred family matched, such as a Mac without Monaco: the name and
         // height come from the first FontData of the display's system font.
         FontData data = display.getSystemFont().getFontData()[0];
         fontFamily = data.getName();
         fontSize = data.getHeight();
      }
   }

   @Override
   public void save(@NotNull SettingsWriter writer) {
      writer.setString("fontFamily", fontFamily);
      writer.setInteger("fontSize", fontSize);
   }

   @Override
   public void load(@NotNull SettingsReader settings) throws ConfigException {
      // The current values serve as fallbacks, and the size passes through the clamp. A fresh
      // instance with no stored size falls back to 0, which clamps to 6.
      setFontFamily(settings.getString("fontFamily", fontFamily));
      setFontSize(settings.getInteger("fontSize", fontSize));
   }
}
