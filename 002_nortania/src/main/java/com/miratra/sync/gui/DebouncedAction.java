/*
 * Runs execute() from a timer after requests and collapses bursts into one run. Each request()
 * installs a new DebouncedRunner and only the runner installed last gets through, so repeated
 * requests push execution back, and cancel() drops the pending one. Nothing runs once the widget
 * is disposed.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

public abstract class DebouncedAction
{
	private final boolean rerunAllowed;
	private final Widget widget;

	boolean pending;
	int delay;
	Runnable pendingRunnable;

	protected abstract void execute();

	protected DebouncedAction( int millis, boolean rerunAllowed, @NotNull Widget widget )
	{
		if ( widget == null )
			throw new IllegalArgumentException();

		this.delay = millis;
		this.rerunAllowed = rerunAllowed;
		this.widget = widget;
	}

	public final void request()
	{
		schedule( true );
	}

	public final void cancel()
	{
		synchronized ( this )
		{
			this.pendingRunnable = null;
			this.pending = false;
		}
	}

	final synchronized void schedule( boolean force )
	{
		// With rerunAllowed, every schedule sets pending, so each finished run schedules another
		// until cancel() clears the flag. When force is false, no second runner is added while one
		// is still outstanding.
		this.pending = this.rerunAllowed;
		if ( !force && this.pendingRunnable != null )
			return;

		final Runnable runnable = new DebouncedRunner( this );
		this.pendingRunnable = runnable;
		QSwt.runLater( new UiThreadRunnable( this, runnable ) );
	}

	final boolean isWidgetDisposed()
	{
		return this.widget.isDisposed();
	}
}
