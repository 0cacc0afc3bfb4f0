package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Selects the list option when the table gains the focus.
 * 
 */
class PathFocusListener extends FocusAdapter {
	final ChangeListPanel panel;

	PathFocusListener( final ChangeListPanel panel ) {
		this.panel = panel;
	}

	public void focusGained( final FocusEvent focusEvent ) {
		this.panel.listPanel.select();
	}

}
