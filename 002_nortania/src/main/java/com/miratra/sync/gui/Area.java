/*
 * Immutable axis-aligned rectangle held as edges, where left and top are covered and right and
 * bottom lie one past the last covered pixel, as taken from an SWT Rectangle's origin plus size.
 * RectangleFinder uses it to clip occupied regions and to score placements by overlapping area.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Assertions;
import nortania.RangeUtils;

public final class Area {
    final int left;
    final int right;
    final int top;
    final int bottom;

    /**
     * Skips the positive-size checks of the public constructor, so a zero-width or zero-height
     * rectangle yields right == left or bottom == top.
     */
    private Area(Rectangle bounds) {
        this.left = bounds.x;
        this.right = bounds.x + bounds.width;
        this.top = bounds.y;
        this.bottom = bounds.y + bounds.height;
    }

    public Area(final int left, final int right, final int top, final int bottom) {
        Assertions.check(right > left);
        Assertions.check(bottom > top);
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Example: [0,10)x[0,10) with [5,20)x[8,30) gives [5,10)x[8,10); areas that only share an
     * edge, such as right 10 meeting left 10, return null.
     */
    @Nullable
    public Area intersect(@NotNull Area other) {
        if (other == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }

        int intersectLeft = Math.max(this.left, other.left);
        int intersectRight = Math.min(this.right, other.right);
        int intersectTop = Math.max(this.top, other.top);
        int intersectBottom = Math.min(this.bottom, other.bottom);
        return intersectLeft < intersectRight && intersectTop < intersectBottom ? new Area(intersectLeft, intersectRight, intersectTop, intersectBottom) : null;
    }

    public int overlapArea(final int x, final int y, final int width, final int height) {
        Assertions.check(width > 0);
        Assertions.check(height > 0);
        int overlapX = RangeUtils.overlap(this.left, this.right, x, x + width);
        int overlapY = RangeUtils.overlap(this.top, this.bottom, y, y + height);
        return overlapX * overlapY;
    }

    public Rectangle toRectangle() {
        return new Rectangle(this.left, this.top, this.right - this.left, this.bottom - this.top);
    }

    /**
     * RectangleFinder calls this with a null marker; the marker type just selects this overload.
     */
    Area(Rectangle bounds, ConstructorMarker ignored) {
        this(bounds);
    }
}
