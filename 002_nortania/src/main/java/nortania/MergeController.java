package nortania;
import org.jetbrains.annotations.NotNull;

import java.io.File;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Controller for the 3-Way Merge Radio Button panel.
 */
final class MergeController
{
    private static final LeveledLog log;
    private final ShellProvider context;

    private RadioButton mergeOptionsPanel;
    FileSelectionInput leftSelector;
    FileSelectionInput rightSelector;
    FileSelectionInput mergedSelector;
    private RecentFilesMenu fileDialog;

    public MergeController( @NotNull final ShellProvider context )
    {
        this.context = context;
    }

    /**
     * Returns true: when the Merge Button is selected.
     * @return see above
     */
    public boolean isReady()
    {
        return mergeOptionsPanel.isSelected();
    }

    /**
     * Populates the file selectors without file existence checks.
     * @param left the Left File to set
     * @param right the Right File to set
     * @param merged the Merged File to set
     * @return the top {@link Control}
     */
    public Control openFiles( final File left, final File right, final File merged )
    {
        leftSelector.setFile( left );
        rightSelector.setFile( right );
        mergedSelector.setFile( merged );

        mergeOptionsPanel.refresh();

        return mergedSelector.getControl();
    }

    /**
     * Sets an {@link EditorListener}.
     *
     * @param listener the listener to add
     * @throws IllegalArgumentException if {@code listener} was <code>null</code>
     */
    public void setHandler( @NotNull final EditorListener listener )
    {
        mergeOptionsPanel.addListener( listener );
    }

    /**
     * Assembles and returns the radio button panel. Configures nested selectors.
     * @param configurer instance of the {@link ButtonConfigurer} to configure
     * @param trigger the {@link Spacing} shared with the other panes
     * @param filter the {@link MnemonicAssigner} the buttons are registered with
     * @param parent the parent {@link Composite}
     * @return the assembled panel
     */
    public Control buildUi( @NotNull final ButtonConfigurer configurer,
                            @NotNull final Spacing trigger,
                            @NotNull final MnemonicAssigner filter,
                            @NotNull final Composite parent )
    {
        final Composite panel = WidgetFactory.createPanel( parent );

        mergeOptionsPanel = new RadioButton( UiStrings.getMergeLabel(), configurer, panel );

        final FileChooser fileMenu= FileChooser.open( null, null, Messages2.getSelectFileTitle() );

        leftSelector = FileSelectionInput.create( UiStrings.getLeftTitle(), fileMenu, context, panel );
        rightSelector = FileSelectionInput.create( UiStrings.getRightTitle(), fileMenu, context, panel );
        mergedSelector = FileSelectionInput.create( UiStrings.getBaseTitle(), fileMenu, context, panel );

        fileDialog = new FileSelectionHandler( this, panel.getShell() );

        final Button fileStack = ( Button ) fileDialog.getMenu().transform( panel );

        mergeOptionsPanel.accept( filter );
        filter.addButton( fileStack );

        leftSelector.accept( filter );
        rightSelector.accept( filter );
        mergedSelector.accept( filter );

        // layout
        final TableGridLayout layout = TableGridLayout.create( panel );
        layout.addFixedColumnSized();
        layout.addFixedColumn( 0, trigger );

        layout.addFixedColumnSized();

        layout.addFillColumn();

        layout.addFixedColumnSized();

        layout.addFixedColumn();

        layout.addFixedRow();
        layout.addRowSizedByCharWidth();
        layout.addFixedRow();
        layout.addRowSizedByCharWidth();
        layout.addFixedRow();
        layout.addRowSizedByCharWidth();
        layout.addFixedRow();

        layout.placeWrapper( mergeOptionsPanel, 0, 0, 1, 4 );
        layout.placeControl( fileStack, 0, 3, 1, 3, true, false, true, true );
        layout.placePanel( leftSelector.getPathEditor(),  2, 1 );
        layout.placeControl( leftSelector.getBrowseButton(), 2, 5 );
        layout.placePanel( rightSelector.getPathEditor(), 4, 1 );
        layout.placeControl( rightSelector.getBrowseButton(), 4, 5 );
        layout.placePanel( mergedSelector.getPathEditor(), 6, 1 );
        layout.placeControl( mergedSelector.getBrowseButton(), 6, 5 );

        return panel;
    }

    /**
     * Passes the history to the recent files menu.
     *
     * @param history the <code>History</code>
     */
    public void applySettings( final History history )
    {
        fileDialog.populate( history, false );
    }

    public void refreshSelectors()
    {
        final boolean isMerging = mergeOptionsPanel.isSelected();

        leftSelector.setEnabled( isMerging );
        rightSelector.setEnabled( isMerging );
        mergedSelector.setEnabled( isMerging );
        fileDialog.setEnabled( isMerging );
    }

    /**
     * Triggers {@link AppContainer#startMerge(File, FileOptions, File, FileOptions, File, FileOptions)}.
     * @param window the parent {@link MainWindow}
     * @param session instance of the {@link AppContainer}
     */
    public void start( @NotNull final MainWindow window, @NotNull final AppContainer session )
        throws ReportableException
    {
        final File left = leftSelector.getFile();
        final File right = rightSelector.getFile();
        final File merged = mergedSelector.getFile();

        if( left != null && !left.isFile() )
        {
            throw new ReportableException( leftSelector.getPathEditor(), "Please select the left file." );
        }

        if( right != null && !right.isFile() )
        {
            throw new ReportableException( rightSelector.getPathEditor(), "Please select the right file." );
        }

        if( merged != null && !merged.isFile() )
        {
            throw new ReportableException( mergedSelector.getPathEditor(), "Please select the common/merged file." );
        }

        if( left != null && right != null && merged != null )
        {
            if( FileUtils.isSameFile( left, right, log ) )
            {
                throw new ReportableException( rightSelector.getPathEditor(), "Please select different files." );
            }

            if( FileUtils.isSameFile( right, merged, log ) || FileUtils.isSameFile( left, merged, log ) )
            {
                throw new ReportableException( mergedSelector.getPathEditor(), "Please select different files." );
            }
        }


        window.saveBounds();

        final FileEncoding fileOptions = FileEncoding.getDefault();

        session.startMerge( left, fileOptions, right, fileOptions, merged, fileOptions);

        session.getSessionContext().getProfileSource().setLastRecentlyUsedProject( null );
    }

    /**
     * Saves the left file selection if the 3-Way Merge option is enabled.
     */
    public void saveProfile()
    {
        if( !EnablementController.isEnabledFor( mergeOptionsPanel ) )
        {
            return;
        }

        leftSelector.getPathEditor().focus();
    }

    static
    {
        log = Logging.getLogger( "nortania.three-way-merge" );
    }
}
