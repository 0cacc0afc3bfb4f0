/*
 * Fixed set of five palettes. Each picks a normal tile and a selected tile from one shared sprite
 * sheet by its index.
 */
package nortania;

import com.miratra.sync.gui.SpriteSheet;
import com.miratra.sync.gui.TileRenderer;

public final class DiffPalette {
	/**
	 * This is declared before the constants so it exists when their constructors call getTile.
	 * Placed after them, it would still be null at that point.
	 */
	private static final SpriteSheet factory = new SpriteSheet(2, 5, Images.getDirectories());
	public static final DiffPalette EQUAL = new DiffPalette("equal", 0);
	public static final DiffPalette ONLY_LEFT = new DiffPalette("onlyLeft", 1);
	public static final DiffPalette ONLY_RIGHT = new DiffPalette("onlyRight", 2);
	public static final DiffPalette INHERITED_MODIFIED = new DiffPalette("inherited modified", 3);
	public static final DiffPalette MODIFIED = new DiffPalette("modified", 4);
	private final TileRenderer normalColor;
	private final TileRenderer selectedColor;
	private final String label;

	private DiffPalette(String label, int index) {
		// For example, MODIFIED (index 4) takes tile (0, 4) when unselected and tile (1, 4) when
		// selected.
		this.normalColor = factory.getTile(0, index);
		this.selectedColor = factory.getTile(1, index);
		this.label = label;
	}

	@Override
	public String toString() {
		return this.label;
	}

	public TileRenderer getColor(boolean selected) {
		return selected ? this.selectedColor : this.normalColor;
	}
}
