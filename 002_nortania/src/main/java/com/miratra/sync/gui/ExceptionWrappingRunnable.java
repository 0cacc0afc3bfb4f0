/*
 * Runs a runnable and, if it throws, attaches that exception as the cause of a prepared
 * BugException and throws that instead, which carries the stack from where it was created.
 */
package com.miratra.sync.gui;

import nortania.BugException;

final class ExceptionWrappingRunnable implements Runnable {

	final Runnable runnable;
	final BugException failure;

	ExceptionWrappingRunnable( Runnable runnable, BugException failure ) {
		this.runnable = runnable;
		this.failure = failure;
	}

	public void run() {
		try {
			this.runnable.run();
		}
		catch ( Exception e ) {
			this.failure.initCause( e );
			throw this.failure;
		}
	}
}
