/*
 * Comparator that orders manifest entries by their product paths using
 * PathComparator.PARENT_FIRST. getSortedFiles uses it to give fetches a stable order.
 */
package nortania;

import java.util.Comparator;

class FileOrder implements Comparator {
    final UpdateManifest plan;

    FileOrder(UpdateManifest plan) {
        this.plan = plan;
    }

    public int compareFiles(UpdateContext f1, UpdateContext f2) {
        return PathComparator.PARENT_FIRST.compareOrder(f1.getProduct(), f2.getProduct());
    }

    /**
     * Raw Comparator, so both arguments are cast to UpdateContext, and any other type fails with a
     * ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        return this.compareFiles((UpdateContext)o1, (UpdateContext)o2);
    }
}
