/*
 * Immutable description of a drop. It is either a folder that receives the item as a tab (side 0,
 * no sibling), or a sash plus the folder to dock beside. In the second case side is ±1 for
 * left/right and ±2 for top/bottom, and the assertions reject 0 and values of magnitude 3 or more.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;
import nortania.DockTabFolder;

final class DropTarget2 {
	final Composite parent;
	final DockTabFolder sibling;
	final int side;

	public DropTarget2(@NotNull final SashComposite composite, @NotNull final DockTabFolder sibling, final int offset) {
		Assertions.check (offset != 0);
		Assertions.check (Math.abs (offset) < 3);
		parent = composite;
		this.sibling = sibling;
		side = offset;
	}

	public DropTarget2(@NotNull final DockTabFolder target) {
		parent = target;
		sibling = null;
		side = 0;
	}
}
