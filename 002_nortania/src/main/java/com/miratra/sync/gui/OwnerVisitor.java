/*
 * Layout visitor that links panels to layout nodes. visitItem looks up the panel by item id in the
 * owner's controls map and stores the item as its contentHandler; groups and rows are only
 * null-checked.
 */
package com.miratra.sync.gui;

import nortania.LayoutGroup;
import nortania.LayoutItem;
import nortania.LayoutRow;
import nortania.LayoutVisitor;

class OwnerVisitor implements LayoutVisitor {
	final DockManager owner;

	OwnerVisitor(DockManager owner) {
		this.owner = owner;
	}

	/**
	 * An item id with no registered panel yields null from the map, and the assignment then throws
	 * NullPointerException.
	 */
	@Override
	public void visitItem(LayoutItem item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		((ContentPanel) owner.controls.get(item.getItemId())).contentHandler = item;
	}

	@Override
	public void visitGroup(LayoutGroup group) {
		if (group == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	}

	@Override
	public void visitRow(LayoutRow row) {
		if (row == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	}
}
