/*
 * Shows pop-up menus just below a control or tool item. It takes the bottom-left corner of the
 * bounds in the parent's coordinates and maps it to display coordinates. When autoSize is set, a
 * MenuHideAdapter is added as a menu listener before the menu becomes visible.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Utility class for working with context menus.
 */
public final class MenuPopups {
	public static void popupBelow(@NotNull final Control control, @NotNull final Menu menu, final boolean autoSize) {
		// For example, bounds (10,20,80,24) give the point (10,44) in the parent, which is then
		// mapped to the display.
		final Rectangle bounds = control.getBounds();
		showAt (menu, control.getDisplay().map(
			control.getParent(), null,
			bounds.x,
			bounds.y + bounds.height),
			autoSize
		);
	}

	public static void popupBelow(@NotNull final ToolItem item, @NotNull final Menu menu, final boolean autoSize) {
		final Rectangle bounds = item.getBounds();
		showAt (menu, item.getDisplay().map(
			item.getParent(), null,
			bounds.x,
			bounds.y + bounds.height),
			autoSize
		);
	}

	public static void installAutoPosition(@NotNull final Menu menu) {
		final Display display = menu.getDisplay();
		menu.addMenuListener(new MenuHideAdapter (display, menu));
	}

	private static void showAt(final Menu menu, final Point location, final boolean autoPosition) {
		menu.setLocation(location);
		if (autoPosition) {
			installAutoPosition(menu);
		}
		menu.setVisible(true);
	}
}
