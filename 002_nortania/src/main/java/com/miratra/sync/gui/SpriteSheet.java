/*
 * Splits one image into a grid of equal cells and hands out a renderer for any single cell.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

import nortania.Assertions;

/**
 * A sprite sheet with simple tiles, all of the same size.
 */
public final class SpriteSheet {
	final Image image;
	final int cellHeight;
	final int cellWidth;

	public SpriteSheet(int rowCount, int columnCount, Image image) {
		if (image == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}

		Assertions.check(rowCount > 0);
		Assertions.check(columnCount > 0);

		final Rectangle bounds = image.getBounds();
		// The image must divide evenly: a 64-pixel-high image with 4 rows gives 16-pixel cells.
		Assertions.check(bounds.height % rowCount == 0);
		Assertions.check(bounds.width % columnCount == 0);

		this.image = image;

		cellHeight = bounds.height / rowCount;
		cellWidth = bounds.width / columnCount;
	}

	/**
	 * Obtains a specified tile.
	 *
	 * @param row 0-based index
	 */
	public TileRenderer getTile(int row, int column) {
		// Column 2 with 16-pixel cells starts at x = 32; row and column are not range-checked
		// here.
		final int offsetX = column * cellWidth;
		final int offsetY = row * cellHeight;
		return new SpriteTile(this, offsetX, offsetY);
	}
}
