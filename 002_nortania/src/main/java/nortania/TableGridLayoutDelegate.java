/*
 * Connects a TableGridLayout to SWT's Layout callbacks: size computation, layout of the
 * composite's children and per-control cache flushing all forward to the grid, and SWT's width and
 * height hints are not passed on. TableGridLayout.installLayout installs one delegate per root
 * grid.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

final class TableGridLayoutDelegate
    extends Layout
{
    final TableGridLayout tableGrid;

    TableGridLayoutDelegate( @NotNull TableGridLayout tableGrid )
    {
        this.tableGrid = tableGrid;
    }

    @Override
    protected @NotNull Point computeSize( @NotNull final Composite composite, final int wHint, final int hHint, final boolean flush )
    {
        return tableGrid.computeSize( composite, flush );
    }

    @Override
    protected void layout( @NotNull final Composite composite, final boolean flush )
    {
        tableGrid.layoutComposite( composite, flush );
    }

    @Override
    protected boolean flushCache( @NotNull final Control c )
    {
        return tableGrid.flushCache( c );
    }
}
