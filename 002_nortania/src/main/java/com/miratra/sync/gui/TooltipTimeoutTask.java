/*
 * Timer task that hides the tooltip unless a newer showing has raised showCount since the task was
 * created.
 */
package com.miratra.sync.gui;

class TooltipTimeoutTask implements Runnable
{
	final Tooltip tooltip;
	private final int generation;

	TooltipTimeoutTask( Tooltip tooltip )
	{
		this.tooltip = tooltip;
		this.generation = ++this.tooltip.showCount;
	}

	public void run()
	{
		if ( this.tooltip.showCount != this.generation )
			return;
		Tooltip.log.debug( "timeout - dispose" );
		this.tooltip.hide();
	}
}
