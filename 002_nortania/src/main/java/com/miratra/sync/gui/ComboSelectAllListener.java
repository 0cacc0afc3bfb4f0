/*
 * Key listener that selects a combo's entire text when the primary modifier (Command on Mac, Ctrl
 * elsewhere) is held with A.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;

final class ComboSelectAllListener extends KeyAdapter {
	final Combo combo;
	ComboSelectAllListener(Combo combo) {
		this.combo = combo;
	}
	
	public void keyPressed(KeyEvent keyEvent) {
		if ((keyEvent.stateMask & SWT.MOD1) != 0 && keyEvent.keyCode == 'a') {
			this.combo.setSelection(new Point(0, this.combo.getText().length()));
			// Cancels the platform's own handling of the keystroke.
			keyEvent.doit = false;
		}
	}
}
