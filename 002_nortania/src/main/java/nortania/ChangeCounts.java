/*
 * Immutable holder of the added, removed and modified line counts between two files, set once in
 * the constructor.
 */
package nortania;

/**
 * Line counts of the changes between two files.
 */
public final class ChangeCounts {
    private final int added;
    private final int removed;
    private final int modified;

    public ChangeCounts(int added, int removed, int modified) {
        this.added = added;
        this.removed = removed;
        this.modified = modified;
    }

    public int getAdded() {
        return added;
    }

    public int getRemoved() {
        return removed;
    }

    public int getModified() {
        return modified;
    }
}
