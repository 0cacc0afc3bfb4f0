/*
 * Modal, resizable dialog that hosts the accelerator settings panel. The constructor names the
 * logger and restores saved window settings under "customize". It also builds the panel with this
 * dialog as owner, so the panel's status text shows in the dialog's detail area. When the content
 * is created, the panel gets the mapper through saveMappings; on the dialog's action, loadMappings
 * runs before the base handling.
 */
package nortania;

import com.miratra.sync.gui.WindowStateSource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class CustomizeAcceleratorsPage
    extends MessageDialog2
{
    @NotNull
    private final AcceleratorSettingsPanel panel;

    @NotNull
    private final KeyStrokeMapper      accelerators;

    public CustomizeAcceleratorsPage( @NotNull final KeyStrokeMapper accelerators, @NotNull final MenuModel keyBindingStore, @NotNull final ActionRegistry commandRegistry, @NotNull final WindowStateSource imageCache, @NotNull final ShellProvider appContext  )
    {
        super( SWT.TITLE | SWT.CLOSE|SWT.BORDER | SWT.APPLICATION_MODAL|SWT.RESIZE, "Customize Accelerators","Double click on the menu item for which the accelerator should be changed, then press the accelerator keys and click the " + AcceleratorSettingsPanel.getAssignLabel() + " button.", appContext );

        this.accelerators = accelerators;

        getLogger().setName( "Customize" );
        loadSettings( "customize", 600, imageCache );

        this.panel = new AcceleratorsPanelSection( this, keyBindingStore, commandRegistry, appContext );
    }

    @NotNull
    @Override
    protected Control createContent( @NotNull final Composite parent )
    {
        final Control ctrl = panel.createControl( parent );
        // Runs after the panel's control is built, and the control is then returned for the dialog
        // to place.
        panel.saveMappings( accelerators );
        return ctrl;
    }

    @Override
    protected void onAction()
    {
        // Hands the panel's mappings to the mapper before the base dialog handling runs.
        panel.loadMappings( accelerators );
        super.onAction();
    }
}
