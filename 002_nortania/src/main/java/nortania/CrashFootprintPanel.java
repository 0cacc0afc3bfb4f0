/*
 * Page content offering a checkbox for automatically sending crash footprints, with two
 * explanatory labels and an optional styled message underneath. createControl must run before
 * configure, applyState or collect, since those use the checkbox it creates. When showSend is true
 * the checkbox is forced on and disabled, and applyState leaves it unchanged. collect copies the
 * checkbox state into the given Toggleable.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

public final class CrashFootprintPanel implements PageContent {

    /**
     * Base wrap width for the labels, multiplied by the DPI factor in createControl.
     */
    final static int POPUP_WIDTH = 400;

    @NotNull
    private final String title;

    @Nullable
    private final String message;

    private final boolean showSend;

    @Nls
    private static final String BULLET_SENSITIVE_INFORMATION =
        "It contains NO POTENTIALLY SENSITIVE INFORMATION like " + "user names, email addresses, file contents, file paths " +
            "or server names.";


    /**
     * Checkbox created in createControl; null until then.
     */
    private CheckboxField panel;

    public CrashFootprintPanel( @NotNull String title, @Nullable String message, boolean showSend ) {
        this.title = title;
        this.message = message;
        this.showSend = showSend;
    }

    public String getTitle() {
        return title;
    }

    public Control createControl( @NotNull Composite parent ) {
        // This local Composite shadows the checkbox field, so the field is reached through
        // this.panel below.
        final Composite panel = WidgetFactory.createPanel( parent );
        this.panel = new CheckboxField( "Automatically send 'crash footprints' after an internal " +
            "error has occurred", panel );
        if( showSend ) {
            this.panel.setSelected( true );
            this.panel.setEnabled2( false );
        }

        // initial layout
        int width = POPUP_WIDTH * GuiUtils.getDpiFactor( panel );
        final TableGridLayout layout = TableGridLayout.create( panel );
        layout.addFillColumn();
        layout.placeWrapper( this.panel, layout.addFixedRow(), 0 );
        // Rows sized by character height or width act as vertical gaps between the checkbox, the
        // two labels and the optional message.
        layout.addRowSizedByCharHeight();
        layout.placeControl(
            ControlFactory.createLabel( "A 'crash footprint' contains details about your machine "
                    + "(e.g. version of operating system), "
                    + AppPaths.getName() + "'s version/build number, the JVM state "
                    + "and where the internal error occurred.",
                QSwt.getResources().getSystemFont(), width, panel ),
            layout.addFixedRow(), 0 );
        layout.addRowSizedByCharWidth();
        layout.placeControl(
            ControlFactory.createLabel( BULLET_SENSITIVE_INFORMATION,
                QSwt.getResources().getSystemFont(), width, panel ),
            layout.addFixedRow(), 0 );
        if( message != null ) {
            layout.addRowSizedByCharWidth();
            layout.placeControl(
                ControlFactory.createStyledText( message, QSwt.getResources()
                    .getSystemFont(), width, panel,
                    new HyperlinkHandler() ), layout.addFixedRow(), 0 );
        }
        return panel;
    }

    public void configure( @NotNull MnemonicAssigner applyTo ) {
        this.panel.accept( applyTo );
    }

    public void applyState( TextSource input ) {
        if( showSend ) {
            return;
        }
        this.panel.setSelected( input.isEnabled() );
    }

    public void collect( Toggleable collectTo ) {
        collectTo.setEnabled( this.panel.isSelected() );
    }
}
