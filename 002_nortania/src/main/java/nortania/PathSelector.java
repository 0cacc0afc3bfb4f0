/*
 * Text field for a path that opens either a file chooser or a directory chooser, depending on a
 * mode flag. create builds a 30-column EmailField, lets files and directories be dropped onto its
 * text control, wraps it in a PathSelector, and binds file-name completion to the selector's path
 * mapper. processFile picks the chooser from directoryMode, which starts false and is switched by
 * SelectionSyncListener.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Path selector that chooses either a file or a directory, depending on its mode.
 * 
 */
final class PathSelector extends BrowseFileInput {

	/*---------------------------------------------------------------
	 * Private members.
	 *--------------------------------------------------------------*/

	private boolean directoryMode;

	/*---------------------------------------------------------------
	 * Constructors.
	 *--------------------------------------------------------------*/

	/**
	 * Creates a new instance of PathSelector.
	 */
	public static PathSelector create(
			final String name,
			final ShellProvider context,
			final Composite parent
			) {
		// Only parent is checked here; a null name or context goes on unchecked to the field and
		// the superclass.
		if ( parent == null ) {
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}

		final EmailField emailField = EmailField.create(
				name,
				parent );
		emailField.setColumns( 30 );

		final Text textControl = emailField.getTextControl();
		FileDropTarget.enableFileAndDirectoryDrop( textControl );

		final PathSelector pathSelector = new PathSelector( emailField, context, parent );
		// Completion is bound after construction because it needs the new instance's path mapper.
		new FileCompletionProvider( pathSelector.getPathMapper(), false ).bindToText( textControl );
		return pathSelector;
	}

	private PathSelector(
			final EmailField emailField,
			final ShellProvider context,
			final Composite parent
			) {
		super( emailField, context, false, parent );

		if ( parent == null ) {
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}

	}

	/*---------------------------------------------------------------
	 * Methods.
	 *--------------------------------------------------------------*/

	@Override
	protected void processFile( final File path, final ShellProvider sh, final Handler handler ) {
		if ( sh == null ) {
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( handler == null ) {
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}

		// With the default false mode, the file chooser opens, starting from the given path.
		if ( this.directoryMode ) {
			DirectoryChooser.chooseDirectory(
					path,
					"Select the directory to compare.",
					sh,
					handler );
		} else {
			FileChooser.open( null, null, Messages2.getSelectFileTitle() ).show( path, sh, handler );
		}
	}

	public void setDirectoryMode( final boolean mode ) {
		this.directoryMode = mode;
	}

}
