/*
 * Immutable carrier of two colors and two side ranges, all required to be non-null.
 * ChangeBlockBuilder fills it with the added color and left range as the from side, and the
 * removed color and right range as the to side; ChangeMarker reads fromRange.item as the left item
 * and toRange.item as the right.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public final class ColoredBlock {
    public final Color fromColor;
    public final Color toColor;
    public final SideRange fromRange;
    public final SideRange toRange;

    public ColoredBlock(Color fromColor, Color toColor, SideRange fromRange, SideRange toRange) {
        if (fromColor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (toColor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (fromRange == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (toRange == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.fromRange = fromRange;
        this.toRange = toRange;
    }
}
