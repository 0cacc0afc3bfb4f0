/*
 * Starts the debounce timer for one runner unless the widget is disposed; the delay is read from
 * the owner at the moment this runs.
 */
package com.miratra.sync.gui;

class UiThreadRunnable implements Runnable
{
	final Runnable task;
	final DebouncedAction owner;

	UiThreadRunnable( DebouncedAction owner, Runnable task )
	{
		this.owner = owner;
		this.task = task;
	}

	public void run()
	{
		if ( this.owner.isWidgetDisposed() )
			return;

		QSwt.scheduleTimer( this.owner.delay, this.task );
	}
}
