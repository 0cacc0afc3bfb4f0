/*
 * Timer task for one DebouncedAction request; it runs only if it is still the owner's current
 * runner.
 */
package com.miratra.sync.gui;

class DebouncedRunner implements Runnable
{
	final DebouncedAction owner;

	DebouncedRunner( DebouncedAction owner )
	{
		this.owner = owner;
	}

	public void run()
	{
		synchronized ( this.owner )
		{
			// A newer request or cancel() has replaced this runner, so this stale one does
			// nothing.
			if ( this.owner.pendingRunnable != this )
				return;

			this.owner.pendingRunnable = null;
		}

		if ( this.owner.isWidgetDisposed() )
			return;

		this.owner.execute();

		synchronized ( this.owner )
		{
			if ( this.owner.pending )
				this.owner.schedule( false );
		}
	}
}
