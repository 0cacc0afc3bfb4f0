/*
 * Layout visitor that builds the widget tree for a rebuild. Each group gets a SashComposite and
 * each row a ToolPanel tab folder under the composite of its parent. Each item's panel is attached
 * to its row's folder, and the folder's composites are mapped to the layout nodes. Lookups in
 * compositesByNode and tabsByNode require the visit to reach a parent before its children.
 */
package com.miratra.sync.gui;

import java.util.Map;

import nortania.Comparisons;
import nortania.LayoutGroup;
import nortania.LayoutItem;
import nortania.LayoutRow;
import nortania.LayoutVisitor;
import nortania.DockTabFolder;

class TabBuildVisitor implements LayoutVisitor {
	final Map tabsByNode;
	/**
	 * The live layout that mapComposites climbs. The visited nodes belong to a copy of it.
	 */
	final LayoutGroup node;
	final Map compositesByNode;
	final DockManager owner;

	TabBuildVisitor(DockManager owner, Map tabsByNode, LayoutGroup node, Map compositesByNode) {
		this.owner = owner;
		this.tabsByNode = tabsByNode;
		this.node = node;
		this.compositesByNode = compositesByNode;
	}

	@Override
	public void visitItem(LayoutItem item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		LayoutRow row = item.getParent();
		DockTabFolder tabFolder = (DockTabFolder) tabsByNode.get(row);
		ContentPanel panel = (ContentPanel) owner.controls.get(item.getItemId());
		// The panel is attached as the selected tab only when its id is the row's current id.
		panel.attach(tabFolder, Comparisons.equal(item.getItemId(), row.getCurrentId()));
		owner.mapComposites(item.getItemId(), tabFolder, node);
	}

	@Override
	public void visitGroup(LayoutGroup group) {
		if (group == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		LayoutGroup parent = group.getParent();
		SashComposite parentFolder = (SashComposite) compositesByNode.get(parent);
		// The new sash gets a weight in its parent sash taken from the group's weight along the
		// parent's orientation.
		SashComposite folder = owner.createFolder(group.isHorizontal(), parentFolder);
		compositesByNode.put(group, folder);
		parentFolder.setWeight(folder, group.weight(parent.isHorizontal()));
	}

	@Override
	public void visitRow(LayoutRow row) {
		if (row == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		LayoutGroup parent = row.getParent();
		SashComposite parentFolder = (SashComposite) compositesByNode.get(parent);
		// The border flag is true only when hiddenHolder's "miratra.border" data is Boolean.FALSE;
		// DockManager's constructor sets it to TRUE.
		DockTabFolder tabFolder = new ToolPanel(parentFolder, owner.hiddenHolder.getData("miratra.border") == Boolean.FALSE);
		// A maxWidth of 0 means no cap is set on the folder.
		if (owner.maxWidth > 0) {
			tabFolder.setMaxWidth(owner.maxWidth);
		}
		tabsByNode.put(row, tabFolder);
		parentFolder.setWeight(tabFolder, row.weight(parent.isHorizontal()));
		owner.tabHelper.attach(tabFolder);
	}
}
