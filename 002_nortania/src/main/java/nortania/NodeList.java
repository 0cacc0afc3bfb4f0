/*
 * Keeps ChangeNodes in insertion order and answers neighbour queries for them. A list plus a set
 * reject duplicates. A node-to-index map is built lazily on the first lookup and thrown away on
 * every add or clear, so a run of adds costs one rebuild. clear also detaches each node so it
 * stops reporting neighbours.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public abstract class NodeList
implements Iterable {
    private final List nodes = new ArrayList();
    private final Set nodeSet = new HashSet();
    /**
     * Null means stale; indexOf rebuilds it before reading.
     */
    private Map indexMap;

    public final ChangeNode previousOf(ChangeNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        int index = this.indexOf(node);
        Assertions.check(index >= 0);
        // The first node has no previous.
        if (index == 0) {
            return null;
        }
        return (ChangeNode) this.nodes.get(index - 1);
    }

    public final ChangeNode nextOf(ChangeNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        int index = this.indexOf(node);
        Assertions.check(index >= 0);
        // Example: with three nodes, size minus one is 2, so nextOf the node at index 2 returns
        // null.
        if (index == this.nodes.size() - 1) {
            return null;
        }
        return (ChangeNode) this.nodes.get(index + 1);
    }

    public final void clear() {
        for (ChangeNode node : (List<ChangeNode>) this.nodes) {
            // Nodes are detached before the list empties, so any kept reference answers null from
            // getPrevious and getNext instead of asking this list.
            node.detach();
        }
        this.nodes.clear();
        this.nodeSet.clear();
        this.indexMap = null;
    }

    @Override
    public final Iterator iterator() {
        CollectionIterator iterator = new CollectionIterator(this.nodes);
        if (iterator == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return iterator;
    }

    public final Iterator reverseIterator() {
        // Starts the list iterator past the last element, so walking backwards begins at the last
        // node.
        ListIterator listIterator = this.nodes.listIterator(this.nodes.size());
        ReverseNodeIterator reverseIterator = new ReverseNodeIterator(this, listIterator);
        if (reverseIterator == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return reverseIterator;
    }

    final void addNode(ChangeNode node) {
        // A node may be added only once; the stale index is dropped before the list grows.
        Assertions.check(!this.nodeSet.contains(node));
        this.indexMap = null;
        this.nodes.add(node);
        this.nodeSet.add(node);
    }

    private int indexOf(ChangeNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (this.indexMap == null) {
            this.rebuildIndex();
        }
        Integer index = (Integer) this.indexMap.get(node);
        // A node that was never added has no index and fails this check.
        Assertions.checkNotNull(index);
        return index;
    }

    private void rebuildIndex() {
        this.indexMap = new HashMap(this.nodes.size());
        for (int i = 0; i < this.nodes.size(); ++i) {
            this.indexMap.put(this.nodes.get(i), new Integer(i));
        }
    }
}
