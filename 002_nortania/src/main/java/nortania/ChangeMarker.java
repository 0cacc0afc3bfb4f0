/*
 * Describes one clickable area on the connector canvas: its bounds, the block it belongs to, which
 * side it sits on and whether it is active. The hit test uses the bounds, and the item getters
 * read the block's two ranges.
 */
package nortania;

import org.eclipse.swt.graphics.Rectangle;

final class ChangeMarker {
    private final Rectangle bounds;
    private final ColoredBlock block;
    private final boolean leftSide;
    private final boolean active;

    public ChangeMarker(Rectangle bounds, ColoredBlock block, boolean leftSide, boolean active) {
        this.bounds = bounds;
        this.block = block;
        this.leftSide = leftSide;
        this.active = active;
    }

    @Override
    public String toString() {
        if (this.leftSide) {
            return this.active ? "x " : ">>";
        }
        return this.active ? " x" : "<<";
    }

    boolean contains(int x, int y) {
        return this.bounds.contains(x, y);
    }

    /**
     * Pending means an inactive left-side marker or an active right-side one.
     */
    public boolean isPending() {
        if (this.leftSide) {
            return !this.active;
        }
        return this.active;
    }

    public Object getLeftItem() {
        return this.block.fromRange.item;
    }

    public Object getRightItem() {
        return this.block.toRange.item;
    }
}
