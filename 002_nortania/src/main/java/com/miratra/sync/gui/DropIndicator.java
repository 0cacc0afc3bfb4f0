/*
 * Draws drop feedback as a half-transparent, borderless, always-on-top shell, shaped as a 2-pixel
 * frame over the area where a dragged item would land. show reads the handler's current
 * dropTarget: side 0 outlines the whole target folder, and any other side outlines one third of
 * the sibling folder. The popup is created lazily and nulled by its dispose listener, so hide only
 * has to dispose it.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class DropIndicator {
	Shell popup;
	Region region;
	final DockDragHandler owner;

	DropIndicator(final DockDragHandler owner) {
		this.owner = owner;
	}

	public void hide() {
		if (popup != null) {
			popup.dispose();
		}
	}

	public void show() {
		if (popup == null) {
			popup = new Shell(owner.container.getShell(), SWT.NO_TRIM | SWT.ON_TOP);
			popup.addListener(SWT.Dispose, new IndicatorDisposeListener(this));
		}

		Rectangle bounds;
		if (owner.dropTarget.side == 0) {
			bounds = boundsOf (owner.dropTarget.parent);
		} else {
			bounds = boundsOf (owner.dropTarget.sibling);
			final int w = bounds.width / 3;
			final int h = bounds.height / 3;
			// -1/1: left/right third, -2/2: top/bottom third
			switch (owner.dropTarget.side) {
				case -1:
					bounds.width = w;
					break;
				case 1:
					bounds.x += bounds.width - w;
					bounds.width = w;
					break;
				case -2:
					bounds.height = h;
					break;
				case 2:
					bounds.y += bounds.height - h;
					bounds.height = h;
					break;
			}
		}
		popup.setLocation(bounds.x, bounds.y);

		// The previous region is disposed only after the new one is set on the popup.
		final Region oldRegion = region;
		region = new Region();
		region.add(0, 0, bounds.width, bounds.height);
		// Subtracting the inner rectangle leaves only a 2-pixel border visible.
		region.subtract(2, 2, bounds.width - 4, bounds.height - 4);
		popup.setRegion(region);
		if (oldRegion != null) {
			oldRegion.dispose();
		}

		popup.setAlpha(128);
		popup.setBackground(popup.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		popup.setVisible(true);
	}

	@NotNull
	private Rectangle boundsOf(@NotNull final Control control) {
		// Maps the bounds from the parent's coordinates to display coordinates, the same space
		// used by the popup's setLocation.
		final Rectangle bounds = control.getDisplay().map(control.getParent(), null, control.getBounds());
		return bounds;
	}
}
