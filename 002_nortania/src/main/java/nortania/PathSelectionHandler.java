/*
 * HistoryMenuBuilder for ComparePanel2: when a history entry is chosen, addItem writes its two
 * strings into the left and right path editors, then selects Directories or Files according to the
 * entry's directoryMode flag.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

/**
 * Fills both path fields and the file/directory choice from a chosen history entry.
 * 
 */
class PathSelectionHandler extends HistoryMenuBuilder {
	final ComparePanel2 panel;

	PathSelectionHandler( final ComparePanel2 panel, final boolean sameNames, final boolean allowRemove, final Shell shell ) {
		super( sameNames, allowRemove, shell );
		this.panel = panel;
	}

	@Override
	protected void addItem( final String s1, final String s2, final boolean directoryMode, final boolean filter ) {
		panel.leftPathField.getPathEditor().setValue( s1 );
		panel.rightPathField.getPathEditor().setValue( s2 );

		if ( directoryMode ) {
			panel.directoriesPanel.select();
		} else {
			panel.filesPanel.select();
		}
	}
}
