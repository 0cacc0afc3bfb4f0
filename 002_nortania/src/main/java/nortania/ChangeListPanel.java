/*
 * Builds a panel that pairs a radio button with a table of projects taken from Profiles, and opens
 * the selected project. buildPanel must run before any other method, because it creates the radio
 * button and the table that the rest dereference. refreshList fills the table, turns both widgets
 * on or off by whether any projects exist, and selects the last-used project. startCompare checks
 * the selection and asks SessionState.confirmOpen, handing it a DeferredUpdate that calls
 * refreshList on this panel later. It then saves the window bounds and dispatches the project.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.WidgetFactory;

/**
 * Panel with the list of profiles.
 * 
 */
final class ChangeListPanel {

	/*---------------------------------------------------------------
	 * Private members.
	 *--------------------------------------------------------------*/

	private final Profiles source;
	private final ShellProvider context;
	/**
	 * Null until buildPanel creates it; holds the project rows and gives the selected project to
	 * startCompare.
	 */
	private SettingsScope table;
	/**
	 * Package-visible and null until buildPanel runs, so isEnabled, addListener and setFilter fail
	 * if called earlier.
	 */
	RadioButton listPanel;

	/*---------------------------------------------------------------
	 * Constructors.
	 *--------------------------------------------------------------*/

	/**
	 * Creates a new instance of ChangeListPanel.
	 */
	public ChangeListPanel(
			final Profiles source,
			final ShellProvider context
			) {
		if ( source == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( context == null ) {
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}

		this.source = source;
		this.context = context;
	}

	/*---------------------------------------------------------------
	 * Methods.
	 *--------------------------------------------------------------*/

	public boolean isEnabled() {
		// Reports whether the radio button is selected, not whether the widget is enabled.
		return this.listPanel.isSelected();
	}

	public void addListener( final EditorListener editorListener ) {
		if ( editorListener == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		this.listPanel.addListener( editorListener );
	}

	public void setFilter( final MnemonicAssigner filter ) {
		if ( filter == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		this.listPanel.accept( filter );
	}

	public Control buildPanel(
			final ButtonConfigurer buttonConfigurer,
			final ActionBase defaultActionListener,
			final Composite parent
			) {
		if ( buttonConfigurer == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( defaultActionListener == null ) {
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( parent == null ) {
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}

		final Composite composite = WidgetFactory.createPanel( parent );
		this.listPanel = new RadioButton( UiStrings.getOpenProfileLabel(), buttonConfigurer, composite );
		this.table = new SettingsScope( true, composite );
		this.table.setLabelProvider( new ProfileLabelProvider() );
		this.table.configureColumns();
		this.table.setHeaderVisible();
		this.table.setPreferredSize( 6, 480 );
		this.table.setDefaultAction( defaultActionListener );
		// The focus listener gets this whole panel rather than the table.
		this.table.addFocusListener( new PathFocusListener( this ) );

		// Both context-menu actions share one selection view of the table, so they act on the same
		// row.
		final TableSelection selection = TableSelection.create( this.table );
		final MenuBuilder contextMenuBuilder = new MenuBuilder( false, composite.getShell() );
		contextMenuBuilder.addItem( new RenameProfileAction( selection, this.table, this.context ) );
		contextMenuBuilder.addItem( new NewProfileCommand( selection, this.table, this.context ) );
		this.table.setContextMenu( contextMenuBuilder.getMenu() );

		// Two columns (glue, fill) and three rows (fixed, character-width, fill); the table sits
		// in the fill row and fill column, so it takes the spare space.
		final TableGridLayout layout = TableGridLayout.create( composite );
		layout.addGlueColumnSized();
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFillRow();
		layout.placeWrapper( this.listPanel, 0, 0, 1, 2 );
		layout.placeControl( this.table.getTableControl(), 2, 1 );

		return composite;
	}

	public Control getControl() {
		// Selecting the radio first makes this panel the active choice before its table control is
		// returned.
		this.listPanel.select();
		return this.table.getControl();
	}

	public void clear() {
		// Skips the refresh while EnablementController reports the radio button as disabled.
		if ( !EnablementController.isEnabledFor( this.listPanel ) ) {
			return;
		}

		this.table.refresh();
	}

	/**
	 * Returns true only when a last-used project exists and was selected. For example, an empty
	 * list disables both widgets and returns false, and three projects with no last-used one
	 * enable them but still return false.
	 */
	public boolean refreshList() {
		final List projectList = this.source.getProjects();
		this.table.setItems( projectList );

		if ( projectList.isEmpty() ) {
			this.listPanel.setEnabled2( false );
			this.table.setEnabled( false );
			return false;
		} else {
			this.listPanel.setEnabled2( true );
			this.table.setEnabled( true );
		}

		final Project project = this.source.getLastRecentlyUsedProject();
		if ( project == null ) {
			return false;
		}

		this.table.selectItem( project );
		return true;
	}

	public void startCompare( final MainWindow listener, final AppContainer callback ) throws ReportableException {
		if ( listener == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( callback == null ) {
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}

		// Null when no row is selected, which is reported against the radio button below.
		final Project project = (Project) this.table.getSelectedItem();

		if ( project == null ) {
			throw new ReportableException( this.listPanel, UiStrings.getSelectProfileMessage() );
		}
		// A false answer cancels the open; the bounds are then left unsaved and nothing is
		// dispatched.
		if ( !SessionState.confirmOpen( project, this.context, this.source, new DeferredUpdate( this ) ) ) {
			return;
		}

		listener.saveBounds();
		callback.dispatch( project );
	}

}
