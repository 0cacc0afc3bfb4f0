/*
 * Routes the control's hover, exit and dispose events to the Tooltip. A hover shows it at the
 * event's point, an exit hides it unless the cursor is over the popup, and disposal hides it.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TooltipHoverListener implements Listener
{
	final Tooltip tooltip;

	TooltipHoverListener( Tooltip tooltip )
	{
		this.tooltip = tooltip;
	}

	public void handleEvent( Event e )
	{
		switch ( e.type )
		{
		case SWT.MouseExit:
			Tooltip.log.debug( "mouseExit" );
			this.tooltip.hideIfCursorOutside();
			break;
		case SWT.MouseHover:
			Tooltip.log.debug( "hover" );
			this.tooltip.showAt( new Point( e.x, e.y ) );
			break;
		case SWT.Dispose:
			this.tooltip.hide();
			break;
		}
	}
}
