/*
 * Builds a column of action buttons beside a table host, all tied to one TableSelection. The
 * constructor creates insert, edit and removing actions on that selection, and the setters swap
 * the left and bottom actions after unregistering the old ones. buildControl lays the buttons out
 * with ButtonRowBuilder and collects them in buttons, so it must run before applyAll passes each
 * one to a MnemonicAssigner.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetFactory;

public abstract class SyncPanel2 {

    @NotNull
    private final List buttons = new ArrayList();

    @NotNull
    private final ListTableHost host;

    @NotNull
    private final SyncExecutor executor;

    @NotNull
    private final TableSelection context;
    private AbstractTableAction leftPanel;
    private AbstractTableAction topPanel;
    private AbstractTableAction middlePanel;
    private AbstractTableAction bottomPanel;

    /**
     * Places two children of one parent in a single fill row: the first in a stretching column,
     * the second in the third column, with a sized fixed column between them as a gap. The
     * assertions require both controls to share that parent.
     */
    public static void alignControls( @NotNull Control pControl01, @NotNull Control pControl02 ) {
        Composite parent01 = pControl01.getParent();
        Composite parent02 = pControl02.getParent();
        Assertions.checkNotNull( parent01 );
        Assertions.checkNotNull( parent02 );
        Assertions.check( parent01 == parent02 );
        final TableGridLayout layout = TableGridLayout.create( parent02 );
        layout.addFillColumn();
        layout.addFixedColumnSized();
        layout.addFixedColumn();
        layout.addFillRow();
        layout.placeControl( pControl01, 0, 0 );
        layout.placeControl( pControl02, 0, 2 );
    }

    protected SyncPanel2( @NotNull ListTableHost host, @NotNull SyncExecutor executor ) {
        this.host = host;
        this.executor = executor;
        context = TableSelection.create( host );
        leftPanel = new TableInsertAction( context, this );
        middlePanel = new SyncAction2( context, this );
        bottomPanel = new ChildRemovingTreePanel( context, this );
    }

    public final SyncExecutor getExecutor() {
        return executor;
    }

    @NotNull
    public SettingsScope getHost() {
        SettingsScope scope = host.getView();
        if( scope == null ) {
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        }
        return scope;
    }

    /**
     * Unregisters the previous action from the shared selection before replacing it; a null
     * argument leaves no left button in buildControl.
     */
    public void setLeftPanel( AbstractTableAction leftPanel ) {
        if( this.leftPanel != null ) {
            context.removeAction( this.leftPanel );
        }
        this.leftPanel = leftPanel;
    }

    public void setBottomPanel( AbstractTableAction bottomPanel ) {
        if( this.bottomPanel != null ) {
            context.removeAction( this.bottomPanel );
        }
        this.bottomPanel = bottomPanel;
    }

    /**
     * The order is left, top, middle, then a separator and bottom, then another separator and the
     * caller's actions; addItem skips null entries. Example: with left, middle and bottom set and
     * two extra actions, the column holds five buttons, with char-height gaps before bottom and
     * before the first extra one, and a char-width gap elsewhere.
     */
    public Control buildControl( List actions, @NotNull Composite parent ) {
        final Composite panel = WidgetFactory.createPanel( parent );
        final ButtonRowBuilder builder = new ButtonRowBuilder( buttons, panel, null );
        if( leftPanel != null ) {
            builder.addItem( leftPanel );
        }
        if( topPanel != null ) {
            builder.addItem( topPanel );
        }
        if( middlePanel != null ) {
            builder.addItem( middlePanel );
        }
        if( bottomPanel != null ) {
            builder.markSeparator();
            builder.addItem( bottomPanel );
        }
        builder.markSeparator();
        for( Iterator iter = actions.iterator(); iter.hasNext(); ) {
            builder.addItem( ( ActionBase )iter.next() );
        }
        if( middlePanel != null ) {
            host.getView().addPanel( middlePanel );
        }
        if( bottomPanel != null ) {
            host.getView().removePanel( bottomPanel );
        }
        return panel;
    }

    public void applyAll( MnemonicAssigner applyTo ) {
        for( Iterator iter = buttons.iterator(); iter.hasNext(); ) {
            applyTo.addButton( ( Button )iter.next() );
        }
    }

}
