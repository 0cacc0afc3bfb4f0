/*
 * Runs after the layout pass. For each row's tab folder that has a header control, it moves that
 * control to the front of the folder's tab list; folders without one keep their default order.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;

import nortania.Assertions;
import nortania.LayoutGroup;
import nortania.LayoutItem;
import nortania.LayoutRow;
import nortania.LayoutVisitor;
import nortania.DockTabFolder;

class TabOrderVisitor implements LayoutVisitor {
	final Map tabs;
	final DockManager owner;

	TabOrderVisitor(DockManager owner, Map tabs) {
		this.owner = owner;
		this.tabs = tabs;
	}

	@Override
	public void visitItem(LayoutItem item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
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
		DockTabFolder tabFolder = (DockTabFolder) tabs.get(row);
		Control tabButton = tabFolder.getHeaderControl();

		if (tabButton != null) {
			List tabList = new ArrayList(Arrays.asList(tabFolder.getChildren()));

			// The header must be a direct child of the folder. Example: children [a, b, header]
			// become the tab list [header, a, b].
			Assertions.check(tabList.remove(tabButton));
			tabList.add(0, tabButton);
			tabFolder.setTabList((Control[]) tabList.toArray(new Control[tabList.size()]));
		}
	}
}
