package nortania;
import org.jetbrains.annotations.NotNull;

import java.io.File;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.ButtonMetrics;
import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.FrameWindow;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Welcome Window for NortaNia.
 *
 * Sets up the {@link ComparePanel2}, the {@link MergeController}, the
 * {@link ChangeListPanel}, and the page footer buttons.
 *
 * @see #onEditorChanged(EditorBase)
 * @see ComparePanel2
 * @see MergeController
 * @see ChangeListPanel
 *
 */
public final class MainWindow
    extends FrameWindow
    implements EditorListener
{
    private final ShellProvider context;
    private final AppContainer session;
    private final ActionBase startButtonAction;
    private final ActionBase exitAction;

    /**
     * Whether closing this window exits the application. Cleared by {@link #saveBounds()}.
     */
    private boolean fullFeatures;

    private ComparePanel2 directoryPane;
    private MergeController mergePane;
    private ChangeListPanel profilePane;
    private Control currentControl;

    /**
     * Creates a new {@link MainWindow} within the parent's session.
     * If a Left File was provided, opens it in the merge pane (with Right and Common File)
     * or in the {@link ComparePanel2}.
     *
     * @param left the Left File
     * @param right the Right File
     * @param common the Common (Merged) File
     * @param session instance of {@link AppContainer}
     */
    public MainWindow( final File left, final File right, final File common, @NotNull final AppContainer session )
    {
        super( session.getMainFrame().getDisplay() );

        this.session = session;

        fullFeatures = !Platform.isMac();
        context = QSwt.getServices().getProviderFor( this );

        setTitle( UiStrings.getWelcomeTitle() );
        if( Platform.isMac() )
        {
            setupCommonAccelerators();
        }

        startButtonAction = new StartAction( this );
        startButtonAction.setName( UiStrings.getStartLabel() );

        exitAction = new ExitAction( this, session );
        exitAction.setName( UiStrings.getExitLabel() );

        initialize();

        // register listener

        directoryPane.addListener( this );
        mergePane.setHandler( this );
        profilePane.addListener( this );

        final History settingsController = session.getSessionContext().getHistory();

        directoryPane.setFilter( settingsController );
        mergePane.applySettings( settingsController );

        final boolean profileShown = profilePane.refreshList();

        if( left != null )
        {
            if( right != null && common != null )
            {
                currentControl = mergePane.openFiles( left, right, common );
            }
            else
            {
                currentControl = directoryPane.applyClipboardPath( left, session.getMainFrame().getDisplay() );
            }
        }

        if( currentControl == null )
        {
            if( profileShown )
            {
                currentControl = profilePane.getControl();
            }
            else
            {
                currentControl = directoryPane.getControl();
            }
        }

        refreshPanes();

        final Shell shell = getShell();

        final Point optimalSize = ControlBounds.getPreferredSize( shell );
        shell.setMinimumSize( optimalSize );

        final Rectangle initialBounds = computeInitialBounds( optimalSize, this );
        restoreBounds( session.getSessionContext().getUiSettingsStore().getBounds().getBoundsOwner( "welcome" ), initialBounds );
        GuiUtils.centerOnParent( shell );
    }

    /**
     * Refreshes the panes, then updates the pane of the selected option.
     * @param editor the notifier
     * @throws IllegalArgumentException if {@code editor} was <code>null</code>
     *
     */
    @Override
    public void onEditorChanged( @NotNull final EditorBase editor )
    {
        refreshPanes();

        if( directoryPane.isFileSelectionValid() )
        {
            directoryPane.refresh();
        }
        else if( mergePane.isReady() )
        {
            mergePane.saveProfile();
        }
        else
        {
            profilePane.clear();
        }
    }

    @Override
    protected void onOpening()
    {
        super.onOpening();

        if( currentControl != null )
        {
            GuiUtils.focusFirst( currentControl );
        }
    }

    /**
     * Fills the shell with a {@link FillLayout} and lays out the message panel,
     * the compare, merge and profile panes and the page buttons.
     *
     * @see ComparePanel2
     * @see TableGridLayout
     * @see MergeController
     * @see MessagePanel
     * @see Spacing
     *
     * @param shell the {@link Shell} to fill
     */
    @Override
    protected void createContent( @NotNull final Shell shell )
    {
        // fills the shell (composite)
        shell.setLayout( new FillLayout() );
        final Composite panel = WidgetFactory.createPanel( shell );

        // allocate the page components

        directoryPane = new ComparePanel2( context );
        mergePane = new MergeController( context );
        profilePane = new ChangeListPanel( session.getSessionContext().getProfileSource(),  context );

        final ButtonPanel pageButtons = new ButtonPanel( panel );
        final Button startButton = pageButtons.addButton( startButtonAction, ButtonKind.AFFIRMATION );

        // remove the Exit and/or Preferences button if on macOS
        final Button exitButton = Platform.isMac() ? null : pageButtons.addButton( exitAction, ButtonKind.CANCEL );

        final Button prefsButton = Platform.isMac() ? null : pageButtons.addButton( PreferencesAction.create( session, context ), ButtonKind.OTHER );

        session.getProject();
        final Button registerButton = pageButtons.addButton( RegisterPageFactory.create( session.getUpdateService(), session.getUpdateListener(), context ), ButtonKind.OTHER );

        // the Start button is the default button
        shell.setDefaultButton( startButton );

        final MnemonicAssigner mnemonicAssigner = MnemonicAssigner.createRoot();
        final Spacing trigger = new Spacing();

        final Control messagePanel = new MessagePanel( UiStrings.getPromptText(), UiStrings.getWelcomeDescription(), Images.getSymbol48() )
            .createPanel( panel );
        final ButtonConfigurer configurer = new ButtonConfigurer();

        final Control compareControl = directoryPane.buildPanel( configurer, trigger, mnemonicAssigner, panel );
        final Control mergeControl = mergePane.buildUi( configurer, trigger, mnemonicAssigner, panel );
        final Control profileControl = profilePane.buildPanel( configurer, startButtonAction, panel );
        profilePane.setFilter( mnemonicAssigner );

        // the page buttons take part in the mnemonic assignment
        mnemonicAssigner.addButton( startButton );

        if( exitButton != null )
        {
            mnemonicAssigner.addButton( exitButton );
        }

        if( prefsButton != null )
        {
            mnemonicAssigner.addButton( prefsButton );
        }

        if( registerButton != null )
        {
            mnemonicAssigner.addButton( registerButton );
        }

        mnemonicAssigner.assignMnemonics();

        final ButtonMetrics metrics = LayoutMetrics.getDefault().getDialogInsets( panel );
        final TableGridLayout tableLayout = TableGridLayout.create( panel );
        tableLayout.addFixedColumn( metrics.left );
        tableLayout.addFillColumn();
        tableLayout.addFixedColumn( metrics.right );
        tableLayout.addFixedRow();
        tableLayout.addRowSizedByCharWidth();
        tableLayout.addFixedRow();
        tableLayout.addRowSizedByCharWidth();
        tableLayout.addFixedRow();
        tableLayout.addRowSizedByCharWidth();

        tableLayout.addFillRow();
        tableLayout.addRowSizedByCharWidth();
        tableLayout.addFixedRow();
        tableLayout.addFixedRow( metrics.bottom );

        tableLayout.placeControl( messagePanel, 0, 0, 1, 3 );
        tableLayout.placeControl( compareControl, 2, 1 );
        tableLayout.placeControl( mergeControl, 4, 1 );
        tableLayout.placeControl( profileControl, 6, 1 );
        tableLayout.placeControl( pageButtons.createControl(), 8, 1 );
    }

    @Override
    protected void onClosing()
    {
        super.onClosing();

        if( fullFeatures )
        {
            System.exit( 0 );
        }
    }

    /**
     * Closes the {@link MainWindow} without exiting the application.
     *
     * @see MergeController#start(MainWindow, AppContainer)
     *
     */
    public void saveBounds()
    {
        fullFeatures = false;
        closeWindow();
    }

    /**
     * Sets up the common window accelerators; used on macOS.
     *
     * @see FrameWindow#registerCloseCommand(MenuNode2, ActionRegistry)
     * @see AppContainer
     */
    private void setupCommonAccelerators()
    {
        final ActionRegistry actionRegistry = new ActionRegistry();
        final MenuNode2 fileMenu = new MenuNode2( MenuStrings.fileMenuLabel() );
        registerCloseCommand( fileMenu, actionRegistry );

        Diagnostics.logInfo( "use common accelerators" );
        final KeyStrokeMapping mapping = session.getSessionContext().getUiPreferences().getDirectoryCompare();

        final ActionSet actionSet = new ActionSet( actionRegistry, session.getRegistry(), mapping );

        actionSet.addAction( FrameWindow.CLOSE_ID, createCloseAction() );
        actionSet.register();

        final MenuModel menuBar = new MenuModel();
        menuBar.add( fileMenu );
        menuBar.populateMenuBar( actionSet.getActions(), null, getShell() );
    }

    /**
     * Starts the directory comparison, the 3-way merge or the profile comparison,
     * depending on the selected pane.
     *
     * @see #directoryPane
     * @see #mergePane
     * @see #profilePane
     *
     */
    final void startComparison()
    {
        try
        {
            if( directoryPane.isFileSelectionValid() )
            {
                directoryPane.startCompare( this, session );
            }
            else if( mergePane.isReady() )
            {
                mergePane.start( this, session );
            }
            else
            {
                if( profilePane.isEnabled() )
                {
                    profilePane.startCompare( this, session );
                }
            }
        }
        catch( final ReportableException re )
        {
            ErrorReporter.reportError( re, context );
        }
    }

    /**
     * Refreshes the Compare pane and the File Selectors in the Merge pane.
     *
     * @see ComparePanel2#updateFromState()
     * @see MergeController#refreshSelectors()
     */
    private void refreshPanes()
    {
        directoryPane.updateFromState();
        mergePane.refreshSelectors();
    }
}
