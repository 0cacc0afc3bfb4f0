/*
 * Five comparison states, each paired with the palette of the same meaning. FolderComparison
 * compares these constants by identity.
 */
package nortania;

import com.miratra.sync.gui.TileRenderer;

public final class DiffState {
	public static final DiffState EQUAL = new DiffState("equal", DiffPalette.EQUAL);
	public static final DiffState MODIFIED = new DiffState("modified", DiffPalette.MODIFIED);
	/**
	 * This label is "inheritedModified", while its palette's toString gives "inherited modified".
	 */
	public static final DiffState INHERITED_MODIFIED = new DiffState("inheritedModified",
			DiffPalette.INHERITED_MODIFIED);
	public static final DiffState ONLY_LEFT = new DiffState("onlyLeft", DiffPalette.ONLY_LEFT);
	public static final DiffState ONLY_RIGHT = new DiffState("onlyRight", DiffPalette.ONLY_RIGHT);
	private final String label;
	private final DiffPalette palette;

	private DiffState(String label, DiffPalette palette) {
		this.label = label;
		this.palette = palette;
	}

	@Override
	public String toString() {
		return this.label;
	}

	public TileRenderer getColor(boolean selected) {
		return this.palette.getColor(selected);
	}
}
