/*
 * Filter that sets doit for traversal events. For detail 4 on Mac it allows key location 2 or
 * modifiers 262144 or 4194304 alone; elsewhere it allows only 262144 alone. For details 16 and 8
 * it allows traversal without MOD1, and leaves other details unchanged.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.Platform;

final class TraverseKeyFilter implements Listener {
	@Override
	public void handleEvent(Event event) {
		if (event.detail == 4) {
			int modifiers = event.stateMask & SWT.MODIFIER_MASK;
			if (Platform.isMac())
				event.doit = (event.keyLocation == 2 || modifiers == 262144 || modifiers == 4194304);
			else
				event.doit = modifiers == 262144;
		} else if ((event.detail == 16 || event.detail == 8) && (event.stateMask & SWT.MOD1) == 0)
			event.doit = true;
	}
}
