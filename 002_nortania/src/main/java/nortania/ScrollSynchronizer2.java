/*
 * Keeps several tree views scrolled together through one shared host offset, using a block map
 * that gives, for each group of lines, one range per view plus a combined range. update rebuilds
 * that map and then calls adjustViewport, which stores half the anchor view's height in
 * anchorOffset and pushes line height, page height and limits to the host. syncItem takes the
 * scrolled view's middle pixel, maps it into the combined range, moves the host offset, and then
 * calls adjustOthers. adjustOthers maps the host position back into each other view's range and
 * scrolls that view. Until adjustViewport has run, anchorOffset is 0, so positions are not shifted
 * to the viewport middle.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

/**
 * Synchronizes scroll positions between multiple {@link NavigableTreeView}
 * instances using block ranges and a shared viewport anchor.
 */
public class ScrollSynchronizer2 {
    /**
     * Created empty here and filled only by update, so getGroup and findGroup have nothing to
     * match before the first rebuild.
     */
    private final VirtualBlockManager blocks;
    private final BlockLayoutHost view;
    /**
     * The list position of each view is the index passed to BlockGroup.getRangeAt, so this order
     * must match the order used when blocks are rebuilt.
     */
    private final List items;
    private int anchorOffset;    // half the client height of the anchor view

    // equal bounds would divide by zero, so the midpoint of the target range is used
    static int interpolate(int value, int from, int to, int start, int end) {
        // With bounds 10..20 mapped to 100..200, ratio is 10 and a value of 15 gives round(10 * 15
        // + (100 - 10 * 10)) = 150.
        if (to == from) {
            return (start + end) / 2;
        } else {
            value = RangeUtils.clamp(from, value, to);
            float ratio = (float) (end - start) / (float) (to - from);
            return Math.round(ratio * (float) value + ((float) start - ratio * (float) from));
        }
    }

    public ScrollSynchronizer2(BlockLayoutHost view, List items) {
        if (items == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        this.blocks = new VirtualBlockManager();
        this.anchorOffset = 0;

        // A non-empty list lets findActiveItem fall back to element 0.
        Assertions.check(!items.isEmpty());

        this.items = items;
        this.view = view;
    }

    /**
     * Rebuilds the block mapping for the provided iterator and refreshes the
     * viewport layout.
     */
    public final void update(Iterator iterator) {
        // The rebuild must come first because adjustViewport reads the total line count from
        // blocks.
        this.blocks.rebuild(iterator, this.items);
        this.adjustViewport();
    }

    /**
     * Re-syncs all views based on their current block mappings.
     */
    public final void sync() {
        this.adjustOthers(null);
    }


    /**
     * Synchronizes a single item to the active anchor row and rebalances the
     * remaining items in the block map.
     */
    public final void syncItem(NavigableTreeView item) {
        if (item == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // This index selects the item's own range within each block group.
        int itemIndex = this.items.indexOf(item);
        Assertions.check(itemIndex >= 0);

        if (this.view.isEnabled() && item.isEnabled() && !item.getRowIndex().isEmpty()) {
            ChangeNode middleNode = item.getMiddleNode();
            if (middleNode == null) {
                return;
            }

            BlockGroup group = this.blocks.getGroup(middleNode);
            if (group == null) {
                return;
            }

            LineRange itemRange = group.getRangeAt(itemIndex);
            LineRange groupRange = group.getRange();
            int halfHeight = item.getClientArea().height / 2;
            int topPixel = item.getTopPixel();
            int middlePixel = topPixel + halfHeight;
            boolean canScrollUp = topPixel > 0;
            boolean canScrollDown = topPixel < item.getMaxTopPixel();
            // Host offsets are stored without the half-height shift, so it is added here and
            // subtracted again in each setOffset call.
            int current = this.view.getOffset() + this.anchorOffset;
            int target;
            // An empty item range gives no proportional position, so the current position is kept
            // and is only bounded by the group range on sides where the item can still scroll. At
            // the top, the lower bound of anchorOffset keeps the host offset at zero or above.
            if (itemRange.start == itemRange.end) {
                target = RangeUtils.clamp(canScrollUp ? groupRange.start : this.anchorOffset,
                        current, canScrollDown ? groupRange.end : Integer.MAX_VALUE);
                if (current != target) {
                    this.view.setOffset(target - this.anchorOffset);
                }
            } else {

                if (canScrollUp) {
                    target = interpolateIn(middlePixel, itemRange, groupRange);
                    if (!canScrollDown) {
                        // At the bottom, the bounds are target and unbounded, so the shared
                        // position can move forward but never back.
                        target = RangeUtils.clamp(target, current, Integer.MAX_VALUE);
                    }
                } else if (canScrollDown) {
                    // At the top, the result is capped at the mapped position, so the shared
                    // position can move back but never forward past it.
                    target = RangeUtils.clamp(0, current, interpolateIn(middlePixel, itemRange, groupRange));
                } else {
                    // If the item cannot scroll either way, its content fits and the shared
                    // position is left alone.
                    target = current;
                }

                if (current != target) {
                    this.view.setOffset(target - this.anchorOffset);
                }
            }

            // after scrolling to the anchor item, align the other views
            this.adjustOthers(item);
        }
    }

    /**
     * Updates the viewport layout using the current anchor item dimensions.
     */
    public final void adjustViewport() {
        if (!this.view.isEnabled()) {
            return;
        }

        NavigableTreeView anchor = this.findActiveItem();
        int height = anchor.getClientArea().height;
        this.anchorOffset = height / 2;
        int totalLines = this.blocks.getTotalLines();
        // With 500 total lines, a height of 498 gives a maxOffset of 500, while a height of 300
        // gives 300.
        int maxOffset = Math.abs(totalLines - height) < 3 ? totalLines : height;

        this.view.updateLayout(anchor.getLineHeight(), height, maxOffset, totalLines);
    }

    /**
     * Realigns non-anchor items so they match the active viewport position.
     */
    private void adjustOthers(NavigableTreeView item) {
        if (!this.view.isEnabled()) {
            return;
        }
        // This is the shared position at the viewport middle, and the group that contains it
        // drives every other view.
        int offset = this.view.getOffset() + this.anchorOffset;
        BlockGroup group = this.blocks.findGroup(offset);
        if (group == null) {
            return;
        }
        LineRange groupRange = group.getRange();
        for (int index = 0; index < this.items.size(); ++index) {
            NavigableTreeView view = (NavigableTreeView) this.items.get(index);
            // The anchor item is skipped because syncItem has already placed it.
            if (view != item) {
                LineRange range = group.getRangeAt(index);
                int target = interpolateIn(offset,
                        groupRange, range);
                // The mapped line is centred by subtracting half of this view's own height.
                int topPixel = target - view.getClientArea().height / 2;
                int maxTopPixel = view.getMaxTopPixel();
                // A near-bottom result snaps to the end, so with a max of 400, a topPixel of 398
                // becomes 400.
                if (topPixel >= maxTopPixel - 2) {
                    topPixel = maxTopPixel;
                }

                view.setTopPixel(topPixel);
            }
        }

    }

    /**
     * Returns the active viewer or the first view as a fallback anchor.
     */
    private NavigableTreeView findActiveItem() {
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            NavigableTreeView view = (NavigableTreeView) iterator.next();
            // The view whose text widget has keyboard focus is treated as the anchor.
            if (view.getTextWidget().isFocusControl()) {
                if (view == null) {
                    throw new IllegalStateException(String.format("@NotNull method must not return null"));
                }
                return view;
            }
        }
        NavigableTreeView view = (NavigableTreeView) this.items.get(0);
        if (view == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return view;
    }

    /**
     * Interpolates a viewport value between two line ranges for different views.
     */
    private static int interpolateIn(int value, LineRange from,
                                     LineRange to) {
        if (from == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (to == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        return interpolate(value, from.start,
                from.end, to.start, to.end);
    }

}
