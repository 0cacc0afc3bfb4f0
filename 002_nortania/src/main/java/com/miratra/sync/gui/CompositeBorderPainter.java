/*
 * Paint listener that draws a one-pixel rectangle in a display system color around its composite's
 * edge each time the composite paints.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class CompositeBorderPainter implements PaintListener {
	final Composite composite;

	CompositeBorderPainter(Composite composite) {
		this.composite = composite;
	}

	@Override
	public void paintControl(PaintEvent paintevent) {
		Color color = composite.getDisplay().getSystemColor(3);
		paintevent.gc.setForeground(color);
		Point size = composite.getSize();
		// Width and height minus one keep the right and bottom lines inside the composite's area.
		paintevent.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
	}
}
