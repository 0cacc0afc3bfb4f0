/*
 * Mirrors node model changes into a NodeTree. An added node gets a new item at its index, a moved
 * notice removes the node from under the given parent, and a changed node is redrawn. After each
 * of these the tree fires a refresh, so its listeners see the updated view.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class TreeModelListener implements NodeListener {
    final NodeTree tree;

    TreeModelListener(NodeTree r) {
        this.tree = r;
    }

    @Override
    public void nodeAdded(@NotNull TreeNode node, int index) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            // The index is passed through unchanged, so it must be a valid position among the
            // parent's items.
            this.tree.createItem(node, index);
            this.tree.fireRefreshed();
        }
    }

    @Override
    public void nodeMoved(@NotNull TreeNode node, TreeNode parent) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            this.tree.removeChild(parent, node);
            this.tree.fireRefreshed();
        }
    }

    @Override
    public void nodeChanged(@NotNull TreeNode node) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            // Only this node's item is redrawn; its children are left as they are.
            this.tree.redrawNode(node);
            this.tree.fireRefreshed();
        }
    }
}
