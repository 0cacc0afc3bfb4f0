package nortania;

import java.util.Comparator;

/**
 * Orders tree nodes with TreeNode.compare; this is a raw Comparator, so an argument that is not a
 * TreeNode throws ClassCastException at the cast.
 */
class TreeItemComparator implements Comparator {
    final NodeTree tree;

    TreeItemComparator(NodeTree r) {
        this.tree = r;
    }

    public int compareItems(TreeNode a, TreeNode b) {
        return TreeNode.compare(a, b);
    }

    @Override
    public int compare(Object a, Object b) {
        TreeNode first = (TreeNode) a;
        TreeNode second = (TreeNode) b;
        return this.compareItems(first, second);
    }
}
