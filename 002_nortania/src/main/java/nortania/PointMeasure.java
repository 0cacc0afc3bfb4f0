/*
 * Picks one dimension from a Point, so track sizing handles columns and rows alike.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

public interface PointMeasure
{
    public int measure( @NotNull Point size );
}
