/*
 * Orders item indexes for ProportionalLayout by how close each item would come to its exact
 * proportional share if it grew by one unit, smallest error first. Ties go to the heavier weight,
 * then to the higher index.
 */
package com.miratra.sync.gui;

import java.util.Comparator;
import java.util.List;

import nortania.Comparisons;

@SuppressWarnings("Duplicates")
class WeightComparator implements Comparator {

            /**
             * When true, every item counts as weight 1 and stored weights are not read.
             */
            final boolean uniform;
            final List items;
            final int[] sizes;
            final int totalWeight;
            final int targetSize;
    final ProportionalLayout owner;

            WeightComparator(
            ProportionalLayout owner,
            boolean uniform,
            List items,
            int[] sizes,
            int totalWeight,
            int targetSize) {
        this.owner = owner;
        this.uniform = uniform;
        this.items = items;
        this.sizes = sizes;
        this.totalWeight = totalWeight;
        this.targetSize = targetSize;
    }

    public int compareRemainders(Integer oi1, Integer oi2) {
        final int i1 = oi1.intValue();
        final int i2 = oi2.intValue();

        final int weight1 = ((uniform) ? 1 : (owner.checkedWeight(items.get(i1))));
        final int weight2 = ((uniform) ? 1 : (owner.checkedWeight(items.get(i2))));

        // The error is scaled by totalWeight so it stays in integers. With totalWeight 3 and
        // targetSize 10, weight 1 at size 3 gives |12-10| = 2 and weight 2 at size 6 gives |21-20|
        // = 1, so the second index sorts first.
        final int r1 = Math.abs((sizes[i1] + 1) * totalWeight - weight1 * targetSize);
        final int r2 = Math.abs((sizes[i2] + 1) * totalWeight - weight2 * targetSize);

        int result = Comparisons.compareInts(r1, r2);

        if (result != 0) {
            return result;
        }

        result = -Comparisons.compareInts(weight1, weight2);

        if (result != 0) {
            return result;
        } else {
            return -Comparisons.compareInts(i1, i2);
        }
    }

    @Override
    public int compare(Object p0, Object p1) {
        return this.compareRemainders((Integer)p0, (Integer)p1);
    }
}
