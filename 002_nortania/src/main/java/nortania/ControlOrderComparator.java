/*
 * Orders SWT controls by the row index of their CellData and, within a row, by column index,
 * giving the tab sequence that TableGridLayout.fixTabOrder applies. The raw compare casts both
 * arguments to Control, and a control without layout data makes getControlData throw.
 */
package nortania;

import java.util.Comparator;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class ControlOrderComparator
    implements Comparator
{
    final TableGridLayout tableGrid;

    ControlOrderComparator( @NotNull TableGridLayout tableGrid )
    {
        this.tableGrid = tableGrid;
    }

    public int compareControls( @NotNull Control o1, @NotNull Control o2 )
    {
        CellData data1 = TableGridLayout.getControlData( o1 );
        CellData data2 = TableGridLayout.getControlData( o2 );

        int result = Comparisons.compareInts( data1.getRowIndex(), data2.getRowIndex() );

        return result != 0 ? result : Comparisons.compareInts( data1.getColumnIndex(), data2.getColumnIndex() );
    }

    @Override
    public int compare( Object o1, Object o2 )
    {
        return compareControls( (Control)o1, (Control)o2 );
    }
}
