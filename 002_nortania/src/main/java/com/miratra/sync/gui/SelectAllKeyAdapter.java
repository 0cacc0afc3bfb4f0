/*
 * Key listener for one Text field. With the primary modifier held and key code 97 pressed, it
 * selects all the text and sets doit to false so the key is not processed further.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

final class SelectAllKeyAdapter extends KeyAdapter {
	final Text text;

	SelectAllKeyAdapter(Text text) {
		this.text = text;
	}

	@Override
	public void keyPressed(KeyEvent keyevent) {
		if ((keyevent.stateMask & SWT.MOD1) != 0) {
			if (keyevent.keyCode == 97) {
				text.selectAll();
				keyevent.doit = false;
			}
		}
	}
}
