/*
 * Runs when the indicator popup is disposed: it releases the region and clears the popup field, so
 * the next show builds a new shell.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class IndicatorDisposeListener implements Listener {
	final DropIndicator indicator;

	IndicatorDisposeListener(final DropIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void handleEvent(final Event event) {
		if (indicator.region != null) {
			indicator.region.dispose();
			indicator.region = null;
		}
		indicator.popup = null;
	}
}
