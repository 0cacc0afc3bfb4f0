/*
 * Cuts nine tiles from the image set returned by Images.getFiles() into shared TileRenderer
 * constants, built once when the class loads.
 */
package nortania;

import com.miratra.sync.gui.SpriteSheet;
import com.miratra.sync.gui.TileRenderer;

public final class ComparisonIcons {
  /**
   * The sheet is created with dimensions 1 and 9, and the static block reads tile (0, n) for n
   * from 0 to 8, so each slot number equals its tile index.
   */
  private static final SpriteSheet iconSet = new SpriteSheet(1, 9, Images.getFiles());

  public static final TileRenderer iconSlot0;
  public static final TileRenderer iconSlot1;
  public static final TileRenderer iconSlot2;
  public static final TileRenderer iconSlot3;
  public static final TileRenderer iconSlot4;
  public static final TileRenderer iconSlot5;
  public static final TileRenderer iconSlot6;
  public static final TileRenderer iconSlot7;
  public static final TileRenderer iconSlot8;

  static {
    iconSlot0 = iconSet.getTile(0, 0);
    iconSlot1 = iconSet.getTile(0, 1);
    iconSlot2 = iconSet.getTile(0, 2);
    iconSlot3 = iconSet.getTile(0, 3);
    iconSlot4 = iconSet.getTile(0, 4);
    iconSlot5 = iconSet.getTile(0, 5);
    iconSlot6 = iconSet.getTile(0, 6);
    iconSlot7 = iconSet.getTile(0, 7);
    iconSlot8 = iconSet.getTile(0, 8);
  }
}
