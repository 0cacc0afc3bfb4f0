package nortania;

import com.miratra.sync.gui.GuiUtils;

import org.eclipse.swt.widgets.Composite;

/**
 * Action for the current file path of a {@link FilePathPanel}.
 */
class OpenFolderAction extends ActionBase {

    final Composite composite;
    final FilePathPanel parent;
    
    /**
     * Creates an OpenFolderAction.
     *
     * @param parent the owning panel
     * @param name the item name
     * @param composite the composite whose display is used
     */
    OpenFolderAction(final FilePathPanel parent, final String name, final Composite composite) {

        super(name);
        
        this.parent = parent;
        this.composite = composite;
    }

    /**
     * Handles the current file path copying.
     */
    @Override
    protected void run() {
        
        GuiUtils.copyToClipboard(parent.file.getAbsolutePath(), composite.getDisplay());
    }
}
