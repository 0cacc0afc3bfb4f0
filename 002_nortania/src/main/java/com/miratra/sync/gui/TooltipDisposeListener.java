/*
 * Calls hide() when the tooltip's popup shell is disposed, which clears the Tooltip's popup
 * fields.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TooltipDisposeListener implements Listener
{
	final Tooltip tooltip;

	TooltipDisposeListener( Tooltip tooltip )
	{
		this.tooltip = tooltip;
	}

	public void handleEvent( Event e )
	{
		this.tooltip.hide();
	}
}
