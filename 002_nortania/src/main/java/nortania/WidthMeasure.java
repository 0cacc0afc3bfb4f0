/*
 * Selects the width of an SWT Point so column sizing shares the track code with rows.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class WidthMeasure implements PointMeasure {
    @Override
    public String toString() {
        return "width";
    }

    @Override
    public int measure(@NotNull Point size) {
        return size.x;
    }
}
