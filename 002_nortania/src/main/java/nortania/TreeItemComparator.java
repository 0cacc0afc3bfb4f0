package nortania;

import java.util.Comparator;

class TreeItemComparator implements Comparator {
    final NodeTree tree;

    TreeItemComparator(NodeTree r) {
        this.tree = r;
    }

    public int compareItems(NodeKey a, NodeKey b) {
        return TreeNode.compare(a, b);
    }

    @Override
    public int compare(Object a, Object b) {
        NodeKey first = (NodeKey) a;
        NodeKey second = (NodeKey) b;
        return this.compareItems(first, second);
    }
}
