package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;

/**
 * Renders a tile of a sprite sheet.
 */
public interface TileRenderer {
	/**
	 * Draws this tile at the specified screen position.
	 *
	 * @param rowHeight row height, containing this tile - used to center the image vertically in its region
	 */
	public void draw(int x, int y, int rowHeight, Event e);

	public int getWidth();

	public int getHeight();
}
