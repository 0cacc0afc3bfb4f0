/*
 * Listener on the Files/Directories buttons that copies the panel's current directory mode into
 * both path fields, so each Browse button opens the matching chooser.
 */
package nortania;

class SelectionSyncListener implements EditorListener {
	final ComparePanel2 panel;

	SelectionSyncListener( final ComparePanel2 panel ) {
		this.panel = panel;
	}

	@Override
	public void onEditorChanged( final EditorBase editorBase ) {
		if ( editorBase == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		final boolean directoryMode = this.panel.isDirectoryMode();
		this.panel.leftPathField.setDirectoryMode( directoryMode );
		this.panel.rightPathField.setDirectoryMode( directoryMode );
	}

}
