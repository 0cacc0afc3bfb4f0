/*
 * Selects the height of an SWT Point so row sizing can reuse the shared track code.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class HeightMeasure implements PointMeasure {
    @Override
    public String toString() {
        return "height";
    }

    @Override
    public int measure(@NotNull Point size) {
        return size.y;
    }
}
