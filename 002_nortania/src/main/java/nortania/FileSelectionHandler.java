/*
 * Recent-files menu whose addItem override writes its three string values into the left, right and
 * merged path editors of the MergeController.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

/**
 * Handles the {@link FileSelectionInput}s of the {@link MergeController}.
 *
 * @see #addItem(String, String, String, boolean)
 *
 */
class FileSelectionHandler extends RecentFilesMenu
{
    final MergeController mergeController;

    FileSelectionHandler( final MergeController mergeController, final Shell shell )
    {
        super( shell );
        this.mergeController = mergeController;
    }

    /**
     * The order is fixed: lines goes to the left selector, input to the right selector and path to
     * the merged selector.
     */
    @Override
    protected void addItem( final String lines, final String input, final String path, final boolean status )
    {
        mergeController.leftSelector.getPathEditor().setValue( lines );
        mergeController.rightSelector.getPathEditor().setValue( input );
        mergeController.mergedSelector.getPathEditor().setValue( path );
    }
}
