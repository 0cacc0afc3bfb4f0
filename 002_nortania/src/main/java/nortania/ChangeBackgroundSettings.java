/*
 * Holds the three change-background colors on top of the inherited editor colors, and stores them
 * through the inherited save and load. Each getter falls back to a fixed default while its field
 * is null. A color that was never set, or was missing when loaded, therefore still resolves to a
 * value.
 */
package nortania;

import com.miratra.sync.gui.RgbColor;
import org.jetbrains.annotations.NotNull;

public class ChangeBackgroundSettings extends EditorColors {

  /**
   * Fallback colors handed out by the getters; for example, an unset added background reads as RGB
   * 190, 240, 190.
   */
  public static final RgbColor ADDED_BACKGROUND = new RgbColor(190, 240, 190);
  public static final RgbColor REMOVED_BACKGROUND = new RgbColor(200, 200, 255);
  public static final RgbColor MODIFIED_BACKGROUND = new RgbColor(255, 200, 200);

  private RgbColor modifiedBackground;


  private RgbColor addedBackground;
  private RgbColor removedBackground;

  /**
   * Once the default is filled in, the field keeps it, so a later save writes the default instead
   * of null.
   */
  public RgbColor getModifiedBackground() {
    if (modifiedBackground == null) {
      modifiedBackground = MODIFIED_BACKGROUND;
    }
    return modifiedBackground;
  }

  public RgbColor getAddedBackground() {
    if (addedBackground == null) {
      addedBackground = ADDED_BACKGROUND;
    }
    return addedBackground;
  }

  public RgbColor getRemovedBackground() {
    if (removedBackground == null) {
      removedBackground = REMOVED_BACKGROUND;
    }
    return removedBackground;
  }

  public void setModifiedBackground(RgbColor modifiedBackground) {
    this.modifiedBackground = modifiedBackground;
  }

  public void setAddedBackground(RgbColor addedBackground) {
    this.addedBackground = addedBackground;
  }

  public void setRemovedBackground(RgbColor removedBackground) {
    this.removedBackground = removedBackground;
  }

  /**
   * Writes the superclass entries first, then the three fields as they stand. A color whose getter
   * was never called is still null when it is passed to RgbColor.write.
   */
  @Override
  public void save(@NotNull SettingsWriter writer) {
    super.save(writer);

    RgbColor.write(writer, "backgroundModified", modifiedBackground);
    RgbColor.write(writer, "backgroundAdded", addedBackground);
    RgbColor.write(writer, "backgroundRemoved", removedBackground);
  }

  /**
   * Reads the superclass entries first. A missing key yields null, which leaves the field to the
   * getter's default.
   */
  @Override
  public void load(@NotNull SettingsReader reader) throws ConfigException {
    super.load(reader);
    modifiedBackground = RgbColor.read(reader, "backgroundModified", null);
    addedBackground = RgbColor.read(reader, "backgroundAdded", null);
    removedBackground = RgbColor.read(reader, "backgroundRemoved", null);
  }
}
