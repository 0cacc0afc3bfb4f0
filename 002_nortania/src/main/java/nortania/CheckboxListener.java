/*
 * Forwards every selection event of the checkbox to its owning field's fireChanged, so user clicks
 * notify the field's listeners.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckboxListener extends SelectionAdapter {
	final CheckboxField owner;

	CheckboxListener(CheckboxField owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.fireChanged();
	}
}
