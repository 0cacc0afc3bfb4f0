package com.miratra.sync.gui;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import nortania.Assertions;

/**
 * Proportional layout arranges items along a single axis and distributes remaining space among them proportionally to
 * provided weighs.
 */
public abstract class ProportionalLayout {

    private final int spacing;

    // Methods for data access.

    protected abstract List getItems();

    protected abstract int getSize(final Object item);

    protected abstract int getWeight(final Object item);

    protected abstract void setSize(final Object item, final int size);

    // Implementation.

    // - Constructor.

    /**
     * @param spacing space between items.
     */
    protected ProportionalLayout(final int spacing) {
        this.spacing = spacing;
        Assertions.check(spacing > 0);
    }

    // - Public interface.

    /**
     * Total size of items (including spaces between items).
     * @return size.
     */
    public int getTotalSize() {
        final List items = getItems();

        if (items.isEmpty()) {
            return 0;
        } else {
            int sum = 0;

            for (final Iterator i = items.iterator(); i.hasNext(); ) {
                sum += getSize(i.next());
            }

            return sum + (items.size() - 1) * spacing;
        }
    }

    /**
     * Recompute sizes of items in the layout preserving the available space proportionally to their weights.
     * 
     * @param containerSize size of the space where items are laid out.
     * @return an array containing size of every item.
     */
    public int[] computeSizes(final int containerSize) {
        final List items = getItems();

        if (items.isEmpty()) {
            return new int[0];
        }

        final int[] sizes = getSizes(items);
        final int minSize = sumSizes(sizes);
        final int targetSize = Math.max(minSize, containerSize - (sizes.length - 1) * spacing);
        final int toConsume = targetSize - minSize;

        Assertions.check(toConsume >= 0);

        if (toConsume == 0) {
            // No space to distribute.

            return sizes;
        }

        // Distribute the space between items.

        int totalWeight = totalWeight(items);
        final boolean uniform = totalWeight == 0;

        if (uniform) {
            totalWeight = items.size();
        }

        final int[] result = new int[sizes.length];
        int distributed = targetSize;
        int nextTotalSize;

        for (;;) {
            nextTotalSize = 0;

            for (int i = 0; i < sizes.length; i++) {
                final Object item = items.get(i);
                final int nextSize = ((uniform) ? 1 : (checkedWeight(item))) * distributed / totalWeight;
                final int minItemSize = sizes[i];

                if (nextSize > minItemSize) {
                    result[i] = nextSize;
                } else {
                    result[i] = minItemSize;
                }

                nextTotalSize += result[i];
            }

            if (nextTotalSize == targetSize) {
                return result;
            }

            if (nextTotalSize < targetSize) {
                break;
            }

            // Reduce the distributed space by the excess and try again.

            distributed -= nextTotalSize - targetSize;

            if (distributed <= 0) {
                break;
            }
        }

        // If distribution is uneven, use remainders of integer division to correct it.
        // Prefer larger weights.

        final int remainder = targetSize - nextTotalSize;

        Assertions.check(remainder > 0);
        Assertions.check(remainder < items.size());

        final Integer[] index = new Integer[result.length];

        for (int i = 0; i < index.length; i++) {
            index[i] = i;
        }

        final Comparator comparator = new WeightComparator(this, uniform, items, result, totalWeight, targetSize);

        Arrays.sort(index, comparator);

        for (int i = 0; i < remainder; i++) {
            result[(index[i]).intValue()]++;
        }

        Assertions.check(sumSizes(result) == targetSize);

        return result;
    }

    /**
     * Move sash between items.
     *
     * @param sashIndex index of the sash in range [0, N - 1).
     * @param displacement sash displacement in range (-inf, +inf).
     * @param sizes existing item sizes.
     * @return adjusted sizes.
     */
    public int[] moveSash(final int sashIndex, final int displacement, final int[] sizes) {
        Assertions.check(sizes.length > 1);
        Assertions.check(sashIndex >= 0);
        Assertions.check(sashIndex < sizes.length - 1);

        final List items = getItems();
        final int[] minSizes = getSizes(items);

        int d = displacement;

        if (d > 0) {
            for (int k = sashIndex + 1; d > 0 && k < sizes.length; k++) {
                int adjustment = Math.min(sizes[k] - minSizes[k], d);

                if (adjustment > 0) {
                    sizes[k] -= adjustment;
                    sizes[sashIndex] += adjustment;
                    d -= adjustment;
                }
            }
        } else if (d < 0) {
            d = -d;

            for (int k = sashIndex; d > 0 && k >= 0; k--) {
                int adjustment = Math.min(sizes[k] - minSizes[k], d);

                if (adjustment > 0) {
                    sizes[k] -= adjustment;
                    sizes[sashIndex + 1] += adjustment;
                    d -= adjustment;
                }
            }
        }

        for (int i = 0; i < sizes.length; i++) {
            final Object item = items.get(i);
            final int size = sizes[i];

            Assertions.check(size > 0);

            setSize(item, size);
        }

        return sizes;
    }

    // - Utilities.

    @SuppressWarnings("ConstantConditions")
    private int[] getSizes(final List items) {
        final int[] sizes = new int[items.size()];

        for (int i = 0; i < sizes.length; i++) {
            final Object item = items.get(i);
            sizes[i] = getSize(item);
        }

        return sizes;
    }

    private int sumSizes(final int[] sizes) {
        Assertions.check(sizes.length > 0);

        int sum = 0;

        for (final int size : sizes) {
            sum += size;
        }

        return sum;
    }

    private int totalWeight(final List items) {
        int sum = 0;

        for (final Iterator i = items.iterator(); i.hasNext(); ) {
            sum += checkedWeight(i.next());
        }

        return sum;
    }

    final int checkedWeight(final Object item) {
        final int weight = getWeight(item);
        Assertions.check(weight >= 0, "weight must be >= 0");

        return weight;
    }
}
