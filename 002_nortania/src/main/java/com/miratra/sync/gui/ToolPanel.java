/*
 * Dock tab folder that uses the widget background colour, with a border when horizontal and a flat
 * style otherwise. Item sizes come from ControlBounds' preferred size, and removing an item passes
 * the removed content to GuiUtils.focusFirst.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.DockTabFolder;

class ToolPanel extends DockTabFolder {
	public ToolPanel(@NotNull final Composite parent, final boolean horizontal) {
		super(parent,
			horizontal ? SWT.BORDER : SWT.FLAT,
			parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND)
		);
	}

	@Override
	public Point computeSize(final Control item, final boolean preferred) {
		return ControlBounds.getPreferredSize(item, preferred);
	}

	@Override
	protected void onItemRemoved(final Control content) {
		GuiUtils.focusFirst(content);
	}
}
