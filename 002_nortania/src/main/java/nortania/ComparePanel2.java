/*
 * Builds the compare panel: a panel-level radio button, a Files/Directories pair, left and right
 * PathSelector fields and a history menu button. Editing either path calls onEditorChanged, which
 * picks Files or Directories from whichever path exists. A Files/Directories change reaches
 * SelectionSyncListener, which puts both path fields into the same mode. startCompare validates
 * the paths and either syncs two directories through AppContainer.syncFiles, or starts a file
 * comparison with a CompareCompletion callback. buildPanel must run before the other methods,
 * since it creates every widget they use.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.WidgetFactory;

/**
 * comparison panel.
 * 
 */
final class ComparePanel2 implements EditorListener {
	/**
	 * Passed to FileUtils.isSameFile when the two chosen paths are checked for equality.
	 */
	private static final LeveledLog LOG = Logging.getLogger( "nortania.ui" );

	/*---------------------------------------------------------------
	 * Private members.
	 *--------------------------------------------------------------*/

	private final ShellProvider context;
	/**
	 * The radio button that makes this whole panel the active choice; created in buildPanel.
	 */
	private RadioButton leftPanelState;
	/**
	 * These four are package-visible so PathSelectionHandler and SelectionSyncListener can read
	 * and change them.
	 */
	RadioButton filesPanel;
	RadioButton directoriesPanel;
	PathSelector leftPathField;
	PathSelector rightPathField;
	/**
	 * Holds a PathSelectionHandler, whose menu fills both paths from a history entry.
	 */
	private HistoryMenuBuilder swapDialog;

	/*---------------------------------------------------------------
	 * Constructors.
	 *--------------------------------------------------------------*/

	public ComparePanel2( final ShellProvider context ) {
		if ( context == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		this.context = context;
	}

	/*---------------------------------------------------------------
	 * Methods.
	 *--------------------------------------------------------------*/

	@Override
	public void onEditorChanged( final EditorBase source ) {
		if ( source == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Fired by either path field, because buildPanel registers this panel as a listener on
		// both.
		this.applySelectedPaths();
	}

	public boolean isFileSelectionValid() {
		// Reflects only the panel-level radio button; it does not check the paths themselves.
		return this.leftPanelState.isSelected();
	}

	/**
	 * The left path is always set. The right path is set only when the clipboard holds an absolute
	 * path that exists; for example, clipboard text "notes.txt" is relative and is ignored. The
	 * right field's control is returned.
	 */
	public Control applyClipboardPath( final File path, final Display display ) {
		this.leftPathField.setFile( path );

		final File clipboardPath = this.readClipboardPath( display );
		if ( clipboardPath != null && clipboardPath.isAbsolute() && clipboardPath.exists() ) {
			this.rightPathField.setFile( clipboardPath );
		}

		this.leftPanelState.select();
		return this.rightPathField.getControl();
	}

	public void addListener( final EditorListener listener ) {
		if ( listener == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		this.leftPanelState.addListener( listener );
	}

	public Control buildPanel( final ButtonConfigurer configurer, final Spacing spacing, final MnemonicAssigner filter, final Composite parent ) {
		if ( configurer == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( spacing == null ) {
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( filter == null ) {
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		if ( parent == null ) {
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		}

		final Composite composite = WidgetFactory.createPanel( parent );
		this.leftPanelState = new RadioButton( UiStrings.getCompareLabel(), configurer, composite );
		final Control filesPanel = this.buildFilePanels( composite );
		this.leftPathField = PathSelector.create( UiStrings.getLeftLabel(), this.context, composite );
		this.leftPathField.addListener( this );
		this.rightPathField = PathSelector.create( UiStrings.getRightLabel(), this.context, composite );
		this.rightPathField.addListener( this );
		// The two true arguments fill the HistoryMenuBuilder parameters sameNames and allowRemove.
		this.swapDialog = new PathSelectionHandler( this, true, true, composite.getShell() );

		// One listener instance serves both mode buttons, so either change updates both path
		// fields.
		final EditorListener listener = new SelectionSyncListener( this );
		this.filesPanel.addListener( listener );
		this.directoriesPanel.addListener( listener );

		// The history menu is turned into a Button in this composite; it is placed in the top row
		// and given to the mnemonic filter.
		final Button swap = (Button) this.swapDialog.getMenu().transform( composite );
		// Every control that carries a label or button text is registered with the same
		// MnemonicAssigner.
		this.leftPanelState.accept( filter );
		this.filesPanel.accept( filter );
		this.directoriesPanel.accept( filter );
		filter.addButton( swap );
		this.leftPathField.accept( filter );
		this.rightPathField.accept( filter );

		// Six columns and five rows: the top row holds the radio, the mode buttons and the menu
		// button; the path editors sit in rows 2 and 4 with a glue row between, and the browse
		// buttons sit in column 5.
		final TableGridLayout layout = TableGridLayout.create( composite );
		layout.addGlueColumnSized();
		layout.addFixedColumn( 0, spacing );
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedColumnSized2();
		layout.addFixedColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addGlueRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();

		layout.placeControl( this.leftPanelState.getInputControl(), 0, 0, 1, 3, false, true, false, false );
		layout.placeControl( filesPanel, 0, 2, 1, 3, false, true, false, false );
		layout.placeControl( swap, 0, 3, 1, 3, true, false, true, true );

		layout.placePanel( this.leftPathField.getPathEditor(), 2, 1 );
		layout.placeControl( this.leftPathField.getBrowseButton(), 2, 5 );
		layout.placePanel( this.rightPathField.getPathEditor(), 4, 1 );
		layout.placeControl( this.rightPathField.getBrowseButton(), 4, 5 );

		// Guards the non-null return, although the composite was just created.
		final Control control = composite;
		if ( control == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return control;
	}

	private Control buildFilePanels( final Composite parent ) {
		final Composite composite = WidgetFactory.createPanel( parent );
		// A fresh ButtonConfigurer used only by the Files and Directories buttons, separate from
		// the one passed to buildPanel.
		final ButtonConfigurer buttonConfigurer = new ButtonConfigurer();
		this.filesPanel = new RadioButton( "Files", buttonConfigurer, composite );
		this.directoriesPanel = new RadioButton( "Directories", buttonConfigurer, composite );

		final TableGridLayout tableLayout = TableGridLayout.create( composite );
		tableLayout.addFixedColumn();
		tableLayout.addFixedColumnSized2();
		tableLayout.addFixedColumn();
		tableLayout.addFixedRow();

		tableLayout.placeControl( this.filesPanel.getInputControl(), 0, 0 );
		tableLayout.placeControl( this.directoriesPanel.getInputControl(), 0, 2 );

		return composite;
	}

	public void setFilter( final History history ) {
		if ( history == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// The false flag is passed through to HistoryMenuBuilder.populate unchanged.
		this.swapDialog.populate( history, false );
	}

	public void updateFromState() {
		// When the panel radio is not selected, the path fields and the history menu are disabled
		// along with the mode choice.
		final boolean files = this.leftPanelState.isSelected();

		RadioButton.syncSelection( files, this.filesPanel, this.directoriesPanel );

		this.leftPathField.setEnabled( files );
		this.rightPathField.setEnabled( files );
		this.swapDialog.setEnabled( files );
	}

	public void startCompare( final MainWindow listener, final AppContainer callback ) throws ReportableException {
		if ( listener == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( callback == null ) {
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}

		// The mode comes from the Directories button, not from the paths; directory mode needs
		// both paths, while file mode tolerates either being empty.
		if ( this.isDirectoryMode() ) {
			this.compareDirectories( listener, callback );
		} else {
			this.compareFiles( listener, callback );
		}
	}

	public Control getControl() {
		// Selects the panel radio and returns the left path control.
		this.leftPanelState.select();
		return this.leftPathField.getControl();
	}

	public void refresh() {
		// Moves focus to the left path editor only while the panel radio counts as enabled.
		if ( !EnablementController.isEnabledFor( this.leftPanelState ) ) {
			return;
		}

		this.leftPathField.getPathEditor().focus();
	}

	final boolean isDirectoryMode() {
		return this.directoriesPanel.isSelected();
	}

	/**
	 * The left path has priority, and the right path is used only when the left one is empty. For
	 * example, an empty left field and a right field naming an existing directory select
	 * Directories.
	 */
	private void applySelectedPaths() {
		final File path = this.leftPathField.getFile();
		if ( path != null ) {
			this.selectPath( path );
		} else {
			final File rightPath = this.rightPathField.getFile();
			if ( rightPath != null ) {
				this.selectPath( rightPath );
			}
		}
	}

	private void selectPath( final File path ) {
		// A path that is neither an existing file nor an existing directory leaves the current
		// mode unchanged.
		if ( path != null ) {
			if ( path.isFile() ) {
				this.filesPanel.select();
			} else if ( path.isDirectory() ) {
				this.directoriesPanel.select();
			}
		}
	}

	private File readClipboardPath( final Display display ) {
		// The finally block disposes the clipboard on every return path, including the early null
		// returns.
		final Clipboard clipboard = new Clipboard( display );

		final Object contents;
		try {
			contents = clipboard.getContents( TextTransfer.getInstance() );
			// Any text is turned into a File, even text that is not a path; applyClipboardPath
			// filters it by absoluteness and existence.
			if ( contents instanceof String ) {
				return new File( (String) contents );
			}

			final Object files = clipboard.getContents( FileTransfer.getInstance() );
			if ( !( files instanceof String[] ) ) {
				return null;
			}

			final String[] filePaths = (String[]) files;
			// Only a clipboard holding exactly one file is used; zero or two or more files give
			// null.
			if ( filePaths.length != 1 ) {
				return null;
			}

			return new File( filePaths[ 0 ] );
		} finally {
			clipboard.dispose();
		}
	}

	private void compareFiles( final MainWindow listener, final AppContainer callback ) throws ReportableException {
		final File leftFile = this.leftPathField.getFile();
		final File rightFile = this.rightPathField.getFile();

		// Either file may be left empty, but a filled-in path must be an existing regular file.
		// The sameness check runs only when both are filled in.
		if ( leftFile != null && !leftFile.isFile() ) {
			throw new ReportableException( this.leftPathField.getPathEditor(), "Please select an existing left file." );
		}
		if ( rightFile != null && !rightFile.isFile() ) {
			throw new ReportableException( this.rightPathField.getPathEditor(), "Please select an existing right file." );
		}
		if ( leftFile != null && rightFile != null && FileUtils.isSameFile( leftFile, rightFile, LOG ) ) {
			throw new ReportableException( this.rightPathField.getPathEditor(), "The specified files are equal.", "Please select different files." );
		}

		// Both sides are compared using the same default encoding.
		final FileEncoding emptyFilter = FileEncoding.getDefault();

		callback.startComparison(
				leftFile,
				emptyFilter,
				rightFile,
				emptyFilter,
				this.context,
				new CompareCompletion( this, listener, callback ) );
	}

	private void compareDirectories( final MainWindow listener, final AppContainer callback ) throws ReportableException {
		final File leftFile = this.leftPathField.getFile();

		// Both directories are mandatory, unlike the file case.
		if ( leftFile == null || !leftFile.isDirectory() ) {
			throw new ReportableException( this.leftPathField.getPathEditor(), "Please select an existing left directory." );
		}

		final File rightFile = this.rightPathField.getFile();

		if ( rightFile == null || !rightFile.isDirectory() ) {
			throw new ReportableException( this.rightPathField.getPathEditor(), "Please select an existing right directory." );
		}
		if ( FileUtils.isSameFile( leftFile, rightFile, LOG ) ) {
			throw new ReportableException( this.rightPathField.getPathEditor(), "The specified directories are equal.", "Please select different directories." );
		}

		// Bounds are saved before the sync starts, and the last-used project is cleared
		// afterwards, as CompareCompletion does for files.
		listener.saveBounds();
		callback.syncFiles( leftFile, rightFile );
		callback.getSessionContext().getProfiles().setLastRecentlyUsedProject( null );
	}

}
