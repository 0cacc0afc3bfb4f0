/*
 * Draws one sprite-sheet cell at a given position, centered vertically within a hinted height.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;

class SpriteTile implements TileRenderer {
	final int offsetX;
	final int offsetY;
	final SpriteSheet sheet;

	SpriteTile(SpriteSheet sheet, int offsetX, int offsetY) {
		this.sheet = sheet;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void draw(int x, int y, int heightHint, Event e) {
		if (e == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}

		// Center
		final int excessHeight = heightHint - sheet.cellHeight;
		// Hint 21 and cell 16 give excess 5 and a shift of 5 - 2 = 3, so an odd pixel goes above;
		// a smaller hint gives a negative shift.
		y += excessHeight - excessHeight / 2;

		e.gc.drawImage(sheet.image, offsetX, offsetY, sheet.cellWidth, sheet.cellHeight, x, y, sheet.cellWidth, sheet.cellHeight);
	}

	@Override
	public int getWidth() {
		return sheet.cellWidth;
	}

	@Override
	public int getHeight() {
		return sheet.cellHeight;
	}
}
