/*
 * Holds an editor color scheme in which each color field stays null until it is set, loaded or
 * first read. Every plain color getter replaces a null field with a built-in default and stores
 * it, so later reads return that same object. save writes the fields as they stand, so a default
 * is written only after its getter has run. load reads each color with a null fallback, which
 * sends absent colors back to the default path. The current-line highlight flag is kept apart from
 * its color, so turning it off hides the color without discarding it.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.RgbColor;

public class EditorColors implements Storable {
   /**
    * Public shared defaults that other code can also use. The private peach constant serves only
    * as the comment background default.
    */
   public static final RgbColor lightBackground = new RgbColor(248, 248, 245);
   public static final RgbColor grayText = new RgbColor(150, 150, 150);
   public static final RgbColor white = new RgbColor(255, 255, 255);
   public static final RgbColor offWhite = new RgbColor(246, 246, 246);
   public static final RgbColor cream = new RgbColor(246, 246, 220);
   public static final RgbColor silver = new RgbColor(192, 192, 192);
   public static final RgbColor mauve = new RgbColor(192, 160, 192);
   private static final RgbColor peach = new RgbColor(246, 235, 227);
   /**
    * For each color field, null means "use the default"; the matching getter fills the default in
    * on demand.
    */
   private RgbColor foregroundText;
   private RgbColor foregroundGutter;
   private RgbColor foregroundWhitespace;
   private RgbColor foregroundTrailingWhitespace;
   private RgbColor backgroundEditable;
   private RgbColor backgroundReadOnly;
   private RgbColor backgroundGutter;
   private RgbColor backgroundCurrentLine;
   /**
    * Independent of backgroundCurrentLine. When this is false, getCurrentLineColor returns null,
    * but the stored color is kept and still saved.
    */
   private boolean highlightCurrentLine = true;
   private RgbColor backgroundComment;

   public RgbColor getForegroundText() {
      if (foregroundText == null) {
         // Unlike the other defaults, this one is a new object for each instance rather than a
         // shared constant.
         foregroundText = new RgbColor(0);
      }

      return foregroundText;
   }

   /**
    * The first call stores grayText in the field, so from then on save also writes that default.
    */
   public RgbColor getForegroundGutter() {
      if (foregroundGutter == null) {
         foregroundGutter = grayText;
      }

      return foregroundGutter;
   }

   public RgbColor getForegroundWhitespace() {
      if (foregroundWhitespace == null) {
         foregroundWhitespace = silver;
      }

      return foregroundWhitespace;
   }

   public RgbColor getForegroundTrailingWhitespace() {
      if (foregroundTrailingWhitespace == null) {
         foregroundTrailingWhitespace = mauve;
      }

      return foregroundTrailingWhitespace;
   }

   public RgbColor getBackgroundEditable() {
      if (backgroundEditable == null) {
         backgroundEditable = white;
      }

      return backgroundEditable;
   }

   public RgbColor getBackgroundReadOnly() {
      if (backgroundReadOnly == null) {
         backgroundReadOnly = offWhite;
      }

      return backgroundReadOnly;
   }

   public RgbColor getBackgroundGutter() {
      if (backgroundGutter == null) {
         backgroundGutter = lightBackground;
      }

      return backgroundGutter;
   }

   /**
    * Callers get null when highlighting is off and must treat it as "no current-line fill".
    * Otherwise the color comes from getBackgroundCurrentLine, which has the cream default.
    */
   public RgbColor getCurrentLineColor() {
      if (!highlightCurrentLine) {
         return null;
      } else {
         return getBackgroundCurrentLine();
      }
   }

   public RgbColor getBackgroundComment() {
      if (backgroundComment == null) {
         backgroundComment = peach;
      }

      return backgroundComment;
   }

   /**
    * Passing null makes the next getForegroundText call create the default again. The other
    * nullable setters behave the same way with their own defaults.
    */
   public void setForegroundText(RgbColor foregroundText2) {
      foregroundText = foregroundText2;
   }

   public void setForegroundGutter(RgbColor foreground) {
      foregroundGutter = foreground;
   }

   public void setForegroundWhitespace(RgbColor value) {
      foregroundWhitespace = value;
   }

   public void setForegroundTrailingWhitespace(RgbColor value) {
      foregroundTrailingWhitespace = value;
   }

   public void setBackgroundEditable(RgbColor colorBackgroundEdit2) {
      backgroundEditable = colorBackgroundEdit2;
   }

   public void setBackgroundReadOnly(RgbColor colorBackgroundReadOnly2) {
      backgroundReadOnly = colorBackgroundReadOnly2;
   }

   public void setBackgroundGutter(RgbColor colorBackgroundGutter2) {
      backgroundGutter = colorBackgroundGutter2;
   }

   /**
    * Never returns null, because a null field is replaced by cream first. Unlike
    * getCurrentLineColor, it ignores highlightCurrentLine.
    */
   @NotNull
   public RgbColor getBackgroundCurrentLine() {
      if (backgroundCurrentLine == null) {
         backgroundCurrentLine = cream;
      }

      RgbColor color = backgroundCurrentLine;
      return color;
   }

   public void setBackgroundCurrentLine(@NotNull RgbColor value) {
      backgroundCurrentLine = value;
   }

   public void setHighlightCurrentLine(boolean highlight) {
      highlightCurrentLine = highlight;
   }

   public void setBackgroundComment(RgbColor value) {
      backgroundComment = value;
   }

   @Override
   public void save(@NotNull SettingsWriter writer) {
      RgbColor.write(writer, "foregroundText", foregroundText);
      RgbColor.write(writer, "foregroundGutter", foregroundGutter);
      RgbColor.write(writer, "foregroundWhitespace", foregroundWhitespace);
      RgbColor.write(writer, "foregroundTrailingWhitespace", foregroundTrailingWhitespace);
      RgbColor.write(writer, "backgroundEditable", backgroundEditable);
      RgbColor.write(writer, "backgroundReadOnly", backgroundReadOnly);
      RgbColor.write(writer, "backgroundGutter", backgroundGutter);
      RgbColor.write(writer, "backgroundComment", backgroundComment);
      RgbColor.write(writer, "backgroundCurrentLine", backgroundCurrentLine);
      writer.setBoolean("highlightCurrentLine", highlightCurrentLine);
   }

   @Override
   public void load(@NotNull SettingsReader settings) throws ConfigException {
      foregroundText = RgbColor.read(settings, "foregroundText", null);
      foregroundGutter = RgbColor.read(settings, "foregroundGutter", null);
      foregroundWhitespace = RgbColor.read(settings, "foregroundWhitespace", null);
      foregroundTrailingWhitespace = RgbColor.read(settings, "foregroundTrailingWhitespace", null);
      backgroundEditable = RgbColor.read(settings, "backgroundEditable", null);
      backgroundReadOnly = RgbColor.read(settings, "backgroundReadOnly", null);
      backgroundGutter = RgbColor.read(settings, "backgroundGutter", null);
      backgroundComment = RgbColor.read(settings, "backgroundComment", null);
      backgroundCurrentLine = RgbColor.read(settings, "backgroundCurrentLine", null);
      highlightCurrentLine = settings.getBoolean("highlightCurrentLine", highlightCurrentLine);
   }
}
