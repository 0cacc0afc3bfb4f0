/*
 * Sorts Labeled items by label, with null before any non-null item; compare casts its arguments,
 * so a non-Labeled object raises ClassCastException.
 */
package com.miratra.sync.gui;

import java.util.Comparator;

public final class LabelComparator implements Comparator {

    public int compareLabels(Labeled p0, Labeled p1) {
        if (p0 == null && p1 == null) {
            return 0;
        }

        if (p0 == null) {
            return -1;
        }

        if (p1 == null) {
            return 1;
        }

        return p0.getLabel().compareTo(p1.getLabel());
    }

    @Override
    public int compare(Object p0, Object p1) {
        return this.compareLabels((Labeled)p0, (Labeled)p1);
    }
}
