/*
 * Periodically logs how many graphics handles the display holds, split by kind, using the object
 * list that SWT keeps only when DeviceData tracking was switched on. Each run counts one snapshot
 * and then reschedules itself with timerExec, so it repeats on the UI thread while the display
 * accepts timers.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;

import nortania.LeveledLog;
import nortania.Logging;

final class HandleStatsLogger implements Runnable {

	final Display display;
	final String loggerName;
	final int intervalMs;

	HandleStatsLogger( Display display, String loggerName, int intervalMs ) {
		this.display = display;
		this.loggerName = loggerName;
		this.intervalMs = intervalMs;
	}

	public void run() {
		DeviceData deviceData = display.getDeviceData();
		LeveledLog logger = Logging.getLogger( loggerName );
		int colorCount = 0;
		int cursorCount = 0;
		int fontCount = 0;
		int imageCount = 0;
		int layoutCount = 0;
		int otherCount = 0;

		// Each object is counted once, in the first kind it matches, and anything not matched goes
		// to others.
		for ( Object object : deviceData.objects ) {
			if ( object instanceof Color ) {
				colorCount++;
			}
			else if ( object instanceof Cursor ) {
				cursorCount++;
			}
			else if ( object instanceof Font ) {
				fontCount++;
			}
			else if ( object instanceof Image ) {
				imageCount++;
			}
			else if ( object instanceof TextLayout ) {
				layoutCount++;
			}
			else {
				otherCount++;
			}
		}

		logger.info( deviceData.objects.length + " handles used: "
			+ colorCount + " colors, "
			+ cursorCount + " cursors, "
			+ fontCount + " fonts, "
			+ imageCount + " images, "
			+ layoutCount + " textLayouts, "
			+ otherCount + " others"
		);

		// Scheduling the same instance again makes the timer repeat; without this the statistics
		// would be logged only once.
		display.timerExec( intervalMs, this );
	}
}
