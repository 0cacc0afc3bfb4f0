/*
 * Stacks action buttons in a single fixed-width column of a TableGridLayout, one row per button,
 * and adds each created button to the caller's list. Between consecutive buttons it inserts a
 * spacer row: normally a char-width gap, or a single char-height gap after markSeparator was
 * called.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class ButtonRowBuilder {

    @NotNull
    private final List items;

    @NotNull
    private final Composite parent;

    @NotNull
    private final TableGridLayout rowLayout;
    private boolean pendingSeparator;

    private ButtonRowBuilder( List buttons2, @NotNull Composite parent2 ) {
        items = buttons2;
        parent = parent2;
        rowLayout = TableGridLayout.create( parent2 );
        rowLayout.addFixedColumn();
    }

    public void addItem( ActionBase action ) {
        if( action == null ) {
            return;
        }
        maybeSeparate();
        Button button = ComponentFactory.createButton( action, parent );
        rowLayout.placeControl( button, rowLayout.addFixedRow(), 0 );
        items.add( button );
    }

    public void markSeparator() {
        pendingSeparator = true;
    }

    /**
     * No gap goes before the first button, because lastRowIndex is still negative while the layout
     * has no rows; a pending separator therefore waits until a button already exists.
     */
    private void maybeSeparate() {
        if( rowLayout.lastRowIndex() >= 0 ) {
            if( pendingSeparator ) {
                rowLayout.addRowSizedByCharHeight();
                pendingSeparator = false;
            }
            else {
                rowLayout.addRowSizedByCharWidth();
            }
        }
    }

    ButtonRowBuilder( List buttons, Composite parent, SyncMarker marker) {
        this( buttons, parent );
    }

}
