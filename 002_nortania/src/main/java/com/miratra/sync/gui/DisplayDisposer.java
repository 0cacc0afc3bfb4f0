/*
 * Disposes a given display when run, logging rather than propagating any exception that disposal
 * throws.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Display;

final class DisplayDisposer implements Runnable {

	final Display display;

	DisplayDisposer( Display display ) {
		this.display = display;
	}

	public void run() {
		try {
			this.display.dispose();
		}
		catch ( Exception e ) {
			QSwt.getLogger().error( "failed to dispose display", e );
		}
	}
}
