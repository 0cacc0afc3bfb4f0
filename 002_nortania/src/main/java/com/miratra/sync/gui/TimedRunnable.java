/*
 * Wraps a runnable for syncExec. When it finally runs, the time since startTime, which was taken
 * before queuing, is the caller's wait, and a wait above 1000 ms is logged as a warning outside
 * release builds. A failure is rethrown as the prepared BugException, with the failure as its
 * cause.
 */
package com.miratra.sync.gui;

import nortania.BugException;
import nortania.DebugUtils;

final class TimedRunnable implements Runnable {

	final long startTime;
	final Runnable runnable;
	final BugException failure;

	TimedRunnable( long startTime, Runnable runnable, BugException failure ) {
		this.startTime = startTime;
		this.runnable = runnable;
		this.failure = failure;
	}

	public void run() {
		long currentTime = System.currentTimeMillis();
		long blockTime = currentTime - this.startTime;
		if ( !DebugUtils.isRelease() && blockTime > 1000 ) {
			Thread currentThread = Thread.currentThread();
			QSwt.getLogger().warn( currentThread + " blocked for " + blockTime + "ms by QSwt.runInSwtThread()." );
		}
		try {
			this.runnable.run();
		}
		catch ( Exception e ) {
			this.failure.initCause( e );
			throw this.failure;
		}
	}
}
