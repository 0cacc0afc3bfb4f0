/*
 * Base for a panel whose header is a single-item SWT tree: expanding or collapsing that item by
 * key, by mouse or through the tree's own events is forwarded to the subclass through
 * setBodyVisible. The tree is the panel's control, and the expanded state lives in the TreeItem,
 * which the listener classes read and change through the package-private fields.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

public abstract class CollapsibleTreePanel {
    final Tree tree;
    final TreeItem item;

    /**
     * Receives the item's current expanded state after every toggle; subclasses show or hide their
     * body here.
     */
    protected abstract void setBodyVisible(boolean paramBoolean);

    protected CollapsibleTreePanel(@NotNull String title, @NotNull Composite parent) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            this.tree = new Tree(parent, 20);
            Color background = parent.getDisplay().getSystemColor(22);
            this.tree.setBackground(background);
            this.item = new TreeItem(this.tree, 0);
            this.setTitle(title);
            ControlBounds.configureTree(this.tree);
            // dummy child so that the item shows an expander
            new TreeItem(this.item, 0);
            // The last two event types share one listener that defers syncing, so the body follows
            // expansion changes the tree makes itself.
            this.tree.addListener(1, new KeyToggleListener(this));
            this.tree.addListener(4, new ClickToggleListener(this));
            DeferredRefreshListener refreshListener = new DeferredRefreshListener(this);
            this.tree.addListener(17, refreshListener);
            this.tree.addListener(18, refreshListener);
        }
    }

    public void setTitle(@NotNull String title) {
        this.item.setText(title);
    }

    @NotNull
    public Control getControl() {
        return this.tree;
    }

    public boolean isExpanded() {
        return this.item.getExpanded();
    }

    final void syncBodyVisibility() {
        this.setBodyVisible(this.isExpanded());
    }
}
